/*
 * Holds a 64-bit CDR long long in the public field value and converts it through hex text. Writing
 * renders value with Long.toHexString, pads it to 16 digits, and turns each digit pair into a byte
 * with COctet.hexToByte. Reading turns eight bytes into 16 hex digits with COctet.toHexString and
 * parses them. The flag chooses little-endian when true and big-endian when false, by reversing
 * the byte order on either side.
 */
package worb.protocols.iiop.CDR;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *
 * This is the long-long CORBA datatype class
 *
 */
public class CLongLong implements CDRDebugFlags
{

	public CLongLong()
	{
		this((long)0);
	}

	public CLongLong(int i)
	{
		value = i;
	}

	public CLongLong(long i)
	{
		value = i;
	}

	public CLongLong(Integer i)
	{
		value = i.intValue();
	}

	public CLongLong(Long i)
	{
		value = i.longValue();
	}

	public CLongLong(short i)
	{
		value = i;
	}

	public static void main(String args[])
	{
		CLongLong first = new CLongLong(15);
		CLongLong second = new CLongLong(211);
		CLongLong third = new CLongLong(197);
		System.out.println("The value is");
		try
		{
			first.write(System.out, true);
			first.write(System.out, false);
			second.write(System.out, true);
			second.write(System.out, false);
			third.write(System.out, true);
			third.write(System.out, false);
		}
		catch(IOException ioexception) { }
		System.out.println();
	}

	public final void read(InputStream inputstream, boolean flag)
	throws IOException
	{
		if(flag)
			readLittle(inputstream);
		else
			readBig(inputstream);
	}

	final void readBig(InputStream inputstream)
	throws IOException
	{
		byte bytes[] = new byte[8];
		new java.io.DataInputStream(inputstream).readFully(bytes);
		StringBuffer stringbuffer = new StringBuffer();
		for(int i = 0; i < 8; i++)
			stringbuffer.append(COctet.toHexString(bytes[i]).trim());

		// parseUnsignedLong accepts 16 digits with the top bit set, such as ffffffffffffffff, and
		// wraps them to negative values like -1, where parseLong would throw.
		value = Long.parseUnsignedLong(stringbuffer.toString(), 16);
	}

	public static final CLongLong readCLongLong(InputStream inputstream, boolean flag)
	throws IOException
	{
		CLongLong clonglong = new CLongLong();
		if(flag)
			clonglong.readLittle(inputstream);
		else
			clonglong.readBig(inputstream);
		return clonglong;
	}

	final void readLittle(InputStream inputstream)
	throws IOException
	{
		byte bytes[] = new byte[8];
		new java.io.DataInputStream(inputstream).readFully(bytes);
		StringBuffer stringbuffer = new StringBuffer();
		for(int i = 7; i >= 0; i--)
			stringbuffer.append(COctet.toHexString(bytes[i]).trim());

		value = Long.parseUnsignedLong(stringbuffer.toString(), 16);
	}

	public final void write(OutputStream outputstream, boolean flag)
	throws IOException
	{
		if(flag)
			writeLittle(outputstream);
		else
			writeBig(outputstream);
	}

	final void writeBig(OutputStream outputstream)
	throws IOException
	{
		// toHexString prints the two's-complement bits as unsigned with no leading zeros. For
		// example, 211 gives d3, which is padded below to 00000000000000d3 and so written as seven
		// zero bytes and then D3.
		String s = Long.toHexString(value);
		byte bytes[] = new byte[8];
		if(s.length() < 16)
		{
			StringBuffer stringbuffer = new StringBuffer();
			for(int i = 0; i < 16 - s.length(); i++)
				stringbuffer.append("0");

			stringbuffer.append(s);
			s = stringbuffer.toString();
		}
		for(int j = 0; j < 8; j++)
			bytes[j] = (byte)(COctet.hexToByte((byte)s.charAt(2 * j)) << 4 | COctet.hexToByte((byte)s.charAt(2 * j + 1)));

		outputstream.write(bytes);
	}

	final void writeLittle(OutputStream outputstream)
	throws IOException
	{
		String s = Long.toHexString(value);
		byte bytes[] = new byte[8];
		if(s.length() < 16)
		{
			StringBuffer stringbuffer = new StringBuffer();
			for(int i = 0; i < 16 - s.length(); i++)
				stringbuffer.append("0");

			stringbuffer.append(s);
			s = stringbuffer.toString();
		}
		for(int j = 0; j < 8; j++)
			bytes[7 - j] = (byte)(COctet.hexToByte((byte)s.charAt(2 * j)) << 4 | COctet.hexToByte((byte)s.charAt(2 * j + 1)));

		outputstream.write(bytes);
	}

	public long value;
}
