/*
 * Holds a 16-bit CDR short in value and moves it as two bytes over java.io streams, little-endian
 * when the flag is true and big-endian when it is false. Reading fills two bytes, swaps them for
 * little-endian, and joins them with getInt before narrowing to short. Writing slices value
 * directly. Overloads on org.omg.CORBA.portable streams use read_short or write_short and ignore
 * the flag.
 */
package worb.protocols.iiop.CDR;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *
 * This is the short CORBA datatype class
 *
 */
public class CShort implements CDRDebugFlags
{

	public CShort(int i)
	{
		// Narrowing keeps the low 16 bits, so 65536 becomes 0 and 40000 becomes -25536.
		value = (short)i;
	}

	public CShort(Short i)
	{
		value = i.shortValue();
	}

	public CShort(short i)
	{
		value = i;
	}

	/**
	 * Returns the two bytes as an unsigned value from 0 to 65535, most significant first. Negative
	 * bytes are first lifted to 128 through 255 so the OR stays within 16 bits.
	 */
	final int getInt(byte bytes[])
	{
		int unsigned[] = new int[2];
		for(int i = 0; i < 2; i++)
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
		for(int k = 0; k < 2; k++)
			j = j << 8 | unsigned[k];

		return j;
	}

	public static void main(String args[])
	{
		CShort first = new CShort(15);
		CShort second = new CShort(211);
		CShort third = new CShort(197);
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

	public final void read(org.omg.CORBA.portable.InputStream inputstream, boolean flag)
	{
		value = inputstream.read_short();
	}

	public final void readBig(InputStream inputstream)
	throws IOException
	{
		byte bytes[] = new byte[2];
		new java.io.DataInputStream(inputstream).readFully(bytes);
		// The cast restores the sign: the bytes FF 38 give 65336 from getInt, which becomes -200.
		value = (short)getInt(bytes);
	}

	public final void readBig(org.omg.CORBA.portable.InputStream inputstream)
	{
		value = inputstream.read_short();
	}

	public static final CShort readCShort(InputStream inputstream, boolean flag)
	throws IOException
	{
		CShort cshort = new CShort(0);
		cshort.read(inputstream, flag);
		return cshort;
	}

	public static final CShort readCShort(org.omg.CORBA.portable.InputStream inputstream, boolean flag)
	{
		CShort cshort = new CShort(0);
		cshort.read(inputstream, flag);
		return cshort;
	}

	public final void readLittle(InputStream inputstream)
	throws IOException
	{
		byte raw[] = new byte[2];
		byte bytes[] = new byte[2];
		new java.io.DataInputStream(inputstream).readFully(raw);
		// The swap puts the second wire byte, which is the most significant in little-endian,
		// first for getInt.
		bytes[1] = raw[0];
		bytes[0] = raw[1];
		value = (short)getInt(bytes);
	}

	public final void readLittle(org.omg.CORBA.portable.InputStream inputstream)
	{
		value = inputstream.read_short();
	}

	public final void readLittle(org.omg.CORBA.portable.InputStream inputstream, boolean flag)
	{
		value = inputstream.read_short();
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
		outputstream.write_short(value);
	}

	final void writeBig(OutputStream outputstream)
	throws IOException
	{
		byte bytes[] = new byte[2];
		bytes[1] = (byte)(value & 0xff);
		// value is sign-extended to int before the mask, but & 0xff00 followed by >> 8 still
		// yields the high byte, so -200 is written as FF 38.
		bytes[0] = (byte)((value & 0xff00) >> 8);
		outputstream.write(bytes);
	}

	public final void writeBig(org.omg.CORBA.portable.OutputStream outputstream)
	{
		outputstream.write_short(value);
	}

	final void writeLittle(OutputStream outputstream)
	throws IOException
	{
		byte bytes[] = new byte[2];
		bytes[0] = (byte)(value & 0xff);
		bytes[1] = (byte)((value & 0xff00) >> 8);
		outputstream.write(bytes);
	}

	public final void writeLittle(org.omg.CORBA.portable.OutputStream outputstream)
	{
		outputstream.write_short(value);
	}

	public short value;
}
