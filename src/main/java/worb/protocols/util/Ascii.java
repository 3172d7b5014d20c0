/*
 * Static tests on int code points for letters, digits and whitespace in the plain ASCII ranges,
 * plus a digit-string check and an int parse.
 */
package worb.protocols.util;

/**
 * Character classes of the ASCII set, as the HTTP parsers need them.
 */
public class Ascii
{

	public static boolean isAlpha(int c)
	{
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}


	public static boolean isDigit(int c)
	{
		return c >= '0' && c <= '9';
	}


	/**
	 * Space, tab, CR and LF.
	 */
	public static boolean isWhite(int c)
	{
		return c == ' ' || c == '\t' || c == '\r' || c == '\n';
	}


	/**
	 * True when s is one or more digits.
	 */
	public static boolean isNumber(String s)
	{
		// Signs are not digits, so "-1" and "+1" are rejected, as are null and the empty string.
		if (s == null || s.length() == 0)
		{
			return false;
		}
		for (int i = 0; i < s.length(); i++)
		{
			if (!isDigit(s.charAt(i)))
			{
				return false;
			}
		}
		return true;
	}


	public static int getNumber(String s)
	{
		// isNumber accepts any number of digits, so a string such as 99999999999 passes it yet
		// makes this throw NumberFormatException.
		return Integer.parseInt(s);
	}
}
