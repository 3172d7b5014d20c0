/*
 * Holds a 32-bit CDR long in the public field value and moves it as four two's-complement bytes
 * over java.io streams. The boolean flag chooses little-endian when true and big-endian when
 * false. The write side slices value into bytes directly. The read side fills four bytes, reverses
 * them for little-endian, and joins them with the static getInt. Overloads on
 * org.omg.CORBA.portable streams call read_long or write_long and ignore the flag.
 */
package worb.protocols.iiop.CDR;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *
 * This is the long CORBA datatype class
 *
 */
public class CLong implements CDRDebugFlags
{

	public CLong(int i)
	{
		value = i;
	}

	public CLong(Integer i)
	{
		value = i.intValue();
	}

	public CLong(short i)
	{
		value = i;
	}

	/**
	 * Joins the first four bytes, most significant first. Each negative byte is turned into its
	 * unsigned value first, so -48 becomes 0x50 + 128 = 208 = 0xD0 and the OR never spreads sign
	 * bits over the higher bytes.
	 */
	public static final int getInt(byte bytes[])
	{
		int unsigned[] = new int[4];
		for(int i = 0; i < 4; i++)
			if(bytes[i] < 0)
			{
				unsigned[i] = bytes[i] & 0x7f;
				unsigned[i] += 128;
			}
			else
			{
				unsigned[i] = bytes[i];
			}

		int j = 0;
		for(int k = 0; k < 4; k++)
			j = j << 8 | unsigned[k];

		return j;
	}

	public static void main(String args[])
	{
		CLong first = new CLong(15);
		CLong second = new CLong(211);
		CLong third = new CLong(197);
		System.out.println("The value is");
		try
		{
			first.write(System.out, true);
			first.write(System.out, false);
			second.write(System.out, true);
			second.write(System.out, false);
			third.write(System.out, true);
			third.write(System.out, false);
			System.out.println();
			byte bytes[] = new byte[4];
			bytes[0] = 2;
			bytes[1] = 29;
			bytes[2] = 5;
			bytes[3] = -48;
			// The bytes 02 1D 05 D0, read big-endian, yield 0x021D05D0.
			first.readBig(new ByteArrayInputStream(bytes));
			System.out.println((new StringBuffer(" a.value ")).append(first.value).toString());
		}
		catch(IOException ioexception) { }
	}

	public final void read(InputStream inputstream, boolean flag)
	throws IOException
	{
		if(flag)
			readLittle(inputstream);
		else
			readBig(inputstream);
	}

	public final void read(org.omg.CORBA.portable.InputStream inputstream, boolean flag)
	{
		value = inputstream.read_long();
	}

	public final void readBig(InputStream inputstream)
	throws IOException
	{
		byte bytes[] = new byte[4];
		new java.io.DataInputStream(inputstream).readFully(bytes);
		value = getInt(bytes);
	}

	public final void readBig(org.omg.CORBA.portable.InputStream inputstream)
	{
		value = inputstream.read_long();
	}

	public static final CLong readCLong(InputStream inputstream, boolean flag)
	throws IOException
	{
		CLong clong = new CLong(0);
		clong.read(inputstream, flag);
		return clong;
	}

	public static final CLong readCLong(org.omg.CORBA.portable.InputStream inputstream, boolean flag)
	{
		CLong clong = new CLong(0);
		clong.read(inputstream, flag);
		return clong;
	}

	public final void readLittle(InputStream inputstream)
	throws IOException
	{
		byte raw[] = new byte[4];
		byte bytes[] = new byte[4];
		new java.io.DataInputStream(inputstream).readFully(raw);
		// Mirrors the four bytes so the first wire byte becomes the least significant one for
		// getInt.
		for(int i = 0; i < 4; i++)
			bytes[3 - i] = raw[i];

		value = getInt(bytes);
	}

	public final void readLittle(org.omg.CORBA.portable.InputStream inputstream)
	{
		value = inputstream.read_long();
	}

	public final void write(OutputStream outputstream, boolean flag)
	throws IOException
	{
		if(flag)
			writeLittle(outputstream);
		else
			writeBig(outputstream);
	}

	public final void write(org.omg.CORBA.portable.OutputStream outputstream, boolean flag)
	{
		outputstream.write_long(value);
	}

	final void writeBig(OutputStream outputstream)
	throws IOException
	{
		byte bytes[] = new byte[4];
		// For example, 211 (0xD3) is written as 00 00 00 D3 here and as D3 00 00 00 by
		// writeLittle.
		bytes[3] = (byte)(value & 0xff);
		bytes[2] = (byte)((value & 0xff00) >> 8);
		bytes[1] = (byte)((value & 0xff0000) >> 16);
		// The byte cast discards the sign bits that the arithmetic >> 24 drags in, so negative
		// values are written correctly.
		bytes[0] = (byte)((value & 0xff000000) >> 24);
		outputstream.write(bytes);
	}

	public final void writeBig(org.omg.CORBA.portable.OutputStream outputstream)
	{
		outputstream.write_long(value);
	}

	final void writeLittle(OutputStream outputstream)
	throws IOException
	{
		byte bytes[] = new byte[4];
		bytes[0] = (byte)(value & 0xff);
		bytes[1] = (byte)((value & 0xff00) >> 8);
		bytes[2] = (byte)((value & 0xff0000) >> 16);
		bytes[3] = (byte)((value & 0xff000000) >> 24);
		outputstream.write(bytes);
	}

	public final void writeLittle(org.omg.CORBA.portable.OutputStream outputstream)
	{
		outputstream.write_long(value);
	}

	public int value;
}
