/*
 * Fills a fresh array from a stream, looping because one read may return fewer bytes than were
 * asked for.
 */
package worb.protocols.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class ByteArray
{

	/**
	 * Reads exactly n bytes, or throws EOFException when the stream ends first.
	 */
	public static byte[] readn(InputStream in, int n) throws IOException
	{
		byte[] b = new byte[n];
		int off = 0;
		while (off < n)
		{
			// Asking only for the bytes still missing keeps each read inside b; an n of 0 returns
			// an empty array without reading.
			int cnt = in.read(b, off, n - off);
			if (cnt == -1)
			{
				throw new EOFException("stream ended after " + off + " of " + n + " bytes");
			}
			off += cnt;
		}
		return b;
	}
}
