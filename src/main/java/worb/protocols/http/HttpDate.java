/*
 * Captures a moment in GMT as separate fields and formats them as an HTTP date string, either as a
 * String or copied into a byte buffer.
 */
package worb.protocols.http;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A date in RFC 1123 form ("Sun, 06 Nov 1994 08:49:37 GMT"), kept as its seven fields so that
 * HttpDateUpdater can copy them. mon runs from 0, wday from 0 for Sunday.
 */
public class HttpDate
{

	/**
	 * Length of the formatted text; the example above counts 29 characters.
	 */
	public static final int DATELEN = 29;

	private static final String[] DAYS = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };

	private static final String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
											 "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

	int sec, min, hour, mday, mon, year, wday;


	public HttpDate()
	{
		setTime(System.currentTimeMillis());
	}


	public void setTime(long millis)
	{
		GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		c.setTimeInMillis(millis);
		sec = c.get(Calendar.SECOND);
		min = c.get(Calendar.MINUTE);
		hour = c.get(Calendar.HOUR_OF_DAY);
		mday = c.get(Calendar.DAY_OF_MONTH);
		mon = c.get(Calendar.MONTH);
		year = c.get(Calendar.YEAR);
		// DAY_OF_WEEK runs from 1 for Sunday, so subtracting SUNDAY (1) gives a 0-based DAYS
		// index; Saturday, 7, becomes 6.
		wday = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}


	/**
	 * Writes at most len bytes of the text at buf[off] and returns how many were written.
	 */
	public int getBytes(byte[] buf, int off, int len)
	{
		String s = toString();
		int n = Math.min(len, s.length());
		// This String.getBytes form keeps only the low byte of each char, which suits the ASCII
		// text; n never exceeds len.
		s.getBytes(0, n, buf, off);
		return n;
	}


	public String toString()
	{
		return String.format("%s, %02d %s %04d %02d:%02d:%02d GMT",
							 DAYS[wday], mday, MONTHS[mon], year, hour, min, sec);
	}
}
