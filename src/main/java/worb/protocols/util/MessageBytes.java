/*
 * Wraps a byte array reference with an offset and length, so parsers can compare and print slices
 * of a request buffer without copying. Changes to the shared array show through every view of it.
 */
package worb.protocols.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A view of a range of bytes in a shared buffer. Each byte is one char, as the request line is
 * read. Unset until setBytes is called; toString() is then null.
 */
public class MessageBytes
{

	protected byte[] bytes;
	protected int offset;
	protected int length;


	public MessageBytes()
	{
	}


	public MessageBytes(byte[] b, int off, int len)
	{
		setBytes(b, off, len);
	}


	public void setBytes(byte[] b, int off, int len)
	{
		// Only the reference is kept, so later writes into the caller's buffer change what this
		// view reads.
		bytes = b;
		offset = off;
		length = len;
	}


	public void reset()
	{
		// offset and length keep their old values, but every reader tests bytes first, so they are
		// ignored until the next setBytes.
		bytes = null;
	}


	public boolean isSet()
	{
		return bytes != null;
	}


	public byte[] getBytes()
	{
		return bytes;
	}


	public int getOffset()
	{
		return offset;
	}


	public int getLength()
	{
		return length;
	}


	public String toString()
	{
		if (bytes == null)
		{
			return null;
		}
		// The hibyte argument of 0 turns each byte into the low half of one char, so byte 0xE9
		// reads as char U+00E9.
		return new String(bytes, 0, offset, length);
	}


	public boolean equals(String s)
	{
		if (bytes == null || s == null || s.length() != length)
		{
			return false;
		}
		for (int i = 0; i < length; i++)
		{
			// Masking with 0xff compares the byte as 0 to 255, matching the mapping in toString;
			// chars above 255 never match.
			if ((bytes[offset + i] & 0xff) != s.charAt(i))
			{
				return false;
			}
		}
		return true;
	}


	public boolean startsWith(String s)
	{
		// The prefix is checked through a temporary view over the first s.length() bytes.
		return bytes != null && s.length() <= length &&
			new MessageBytes(bytes, offset, s.length()).equals(s);
	}


	public void write(OutputStream out) throws IOException
	{
		if (bytes != null)
		{
			out.write(bytes, offset, length);
		}
	}
}
