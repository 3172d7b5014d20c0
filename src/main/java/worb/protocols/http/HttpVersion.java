/*
 * Holds an HTTP version that defaults to 1.1. It can be compared with another version, parsed from
 * the bytes of an "HTTP/major.minor" token, and rendered back in that form as text or bytes.
 */
package worb.protocols.http;

import java.util.StringTokenizer;

/**
 * HTTP version number in the form major.minor.
 */
public class HttpVersion
{
	int Major = 1;
	int Minor = 1;

  public HttpVersion(int major, int minor)
  {
  	// A negative major or minor rejects both values, so the version stays at 1.1.
  	if ((major >= 0) && (minor >= 0))
  	{
  		Major = major;
  		Minor = minor;
  	}
  }

  public int equals(HttpVersion version)
  {
  	// Compares major first, then minor, and returns -1, 0 or 1 in the style of compareTo; for
  	// example, 1.0 against 1.1 gives -1.
  	if (Major != version.getMajor())
  		return (Major > version.getMajor()) ? 1 : -1;
  	else
  		if (Minor != version.getMinor())
  			return (Minor > version.getMinor()) ? 1 : -1;
  	else
  		return 0;
  }

  public byte[] getByteArrayOfVersion()
  {
    return toString().getBytes();
  }

  public int getMajor()
  {
     return (Major);
  }

  public int getMinor()
  {
     return (Minor);
  }

  /**
   * Parse Http-Version
   **/
  public void setFromByteArray(byte[] values)
  {
  	String string = new String(values);
  	string = string.trim();

  	if (string.startsWith("HTTP/"))
  	{
  		String version = string.substring(5, string.length());
  		// Replacing the dot with a space lets the tokenizer split "1.0" into "1" and "0"; input
  		// such as "HTTP/1" yields one token and leaves the version unchanged.
  		version = version.trim().replace('.', ' ');

  		StringTokenizer st = new StringTokenizer(version);

  		if (st.countTokens() > 1)
  		{
  			String Maj = st.nextToken();
  			String Min = st.nextToken();

  			try
				{
  				int major = Integer.parseInt(Maj);
  				int minor = Integer.parseInt(Min);

            Major = major;
            Minor = minor;
  			}
  			catch (NumberFormatException exception)
				{
				}
  		}
  	}
   }

  public String toString()
  {
  	String string = new String("HTTP/");

    return new String(string.concat(Major + ".").concat(Minor + ""));
  }
}
