/*
 * Holds one byte in value and moves it over java.io or org.omg.CORBA.portable streams. A single
 * octet has no byte order, so the big and little variants read and write the same byte, except
 * that writeLittle also passes it to CChar.printByte first. The static helpers convert between
 * bytes and lowercase ASCII hex: toHexBytes makes the two digit codes, toHexString puts a space
 * before them, and hexToByte maps one digit back, which CLongLong uses.
 */
package worb.protocols.iiop.CDR;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *
 * This is the octet CORBA datatype class
 *
 */
public class COctet implements CDRDebugFlags
{

	public COctet(byte b)
	{
		value = b;
	}

	public COctet(char c)
	{
		// Keeps only the low eight bits of the char, so '\323' (211) is stored as -45.
		value = (byte)c;
	}

	public COctet(Byte b)
	{
		value = b.byteValue();
	}

	/**
	 * Accepts either case. Any byte that is not a hex digit maps to 0 instead of failing.
	 */
	public static final byte hexToByte(byte hexDigit)
	{
		byte result = 0;
		if(hexDigit >= 97 && hexDigit <= 102)
			result = (byte)((hexDigit - 97) + 10);
		else
		if(hexDigit >= 65 && hexDigit <= 70)
			result = (byte)((hexDigit - 65) + 10);
		else
		if(hexDigit >= 48 && hexDigit <= 57)
			result = (byte)(hexDigit - 48);
		return result;
	}

	public static void main(String args[])
	{
		COctet first = new COctet('\017');
		COctet second = new COctet('\323');
		COctet third = new COctet('\305');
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
		{
			readLittle(inputstream);
			return;
		} else
		{
			readBig(inputstream);
			return;
		}
	}

	public final void read(org.omg.CORBA.portable.InputStream inputstream, boolean flag)
	{
		value = inputstream.read_octet();
	}

	public final void readBig(InputStream inputstream)
	throws IOException
	{
		// At end of stream, read returns -1, which this cast stores as -1 (0xFF) without raising
		// an error.
		value = (byte)inputstream.read();
	}

	public final void readBig(org.omg.CORBA.portable.InputStream inputstream)
	{
		value = inputstream.read_octet();
	}

	public static final COctet readCOctet(InputStream inputstream)
	throws IOException
	{
		return readCOctet(inputstream, false);
	}

	public static final COctet readCOctet(InputStream inputstream, boolean flag)
	throws IOException
	{
		COctet coctet = new COctet((byte)0);
		coctet.read(inputstream, flag);
		return coctet;
	}

	public static final COctet readCOctet(org.omg.CORBA.portable.InputStream inputstream, boolean flag)
	{
		COctet coctet = new COctet((byte)0);
		coctet.read(inputstream, flag);
		return coctet;
	}

	public final void readLittle(InputStream inputstream)
	throws IOException
	{
		value = (byte)inputstream.read();
	}

	public final void readLittle(org.omg.CORBA.portable.InputStream inputstream)
	{
		value = inputstream.read_octet();
	}

	public static final byte[] toHexBytes(byte b)
	{
		byte digits[] = new byte[2];
		byte copy = b;
		// The & 0xf clears the sign bits that >> 4 brings in, so -45 (0xD3) splits into 13 and 3,
		// written as 'd' and '3'.
		digits[0] = (byte)(b >> 4 & 0xf);
		digits[1] = (byte)(b & 0xf);
		if(digits[0] < 10)
			digits[0] += 48;
		else
			digits[0] = (byte)((digits[0] - 10) + 97);
		if(digits[1] < 10)
			digits[1] += 48;
		else
			digits[1] = (byte)((digits[1] - 10) + 97);
		return digits;
	}

	public static final String toHexBytes(byte bytes[])
	{
		String s = new String();
		// Each byte adds a space and its two digits, so {0x0F, 0xD3} gives " 0f d3" and an empty
		// array gives an empty string.
		for(int i = 0; i < bytes.length; i++)
		{
			byte digits[] = toHexBytes(bytes[i]);
			if(digits != null && digits.length == 2)
			{
				s = (new StringBuffer(String.valueOf(s))).append(" ").append((char)digits[0]).toString();
				s = (new StringBuffer(String.valueOf(s))).append((char)digits[1]).toString();
			}
		}

		return s;
	}

	public static final String toHexString(byte b)
	{
		byte buffer[] = new byte[2];
		String s = new String();
		byte digits[] = toHexBytes(b);
		if(digits != null && digits.length == 2)
		{
			s = (new StringBuffer(String.valueOf(s))).append(" ").append((char)digits[0]).toString();
			s = (new StringBuffer(String.valueOf(s))).append((char)digits[1]).toString();
		}
		return s;
	}

	public final void write(OutputStream outputstream)
	throws IOException
	{
		writeBig(outputstream);
	}

	public final void write(OutputStream outputstream, boolean flag)
	throws IOException
	{
		if(flag)
			writeLittle(outputstream);
		else
			writeBig(outputstream);
	}

	public final void write(org.omg.CORBA.portable.OutputStream outputstream)
	{
		outputstream.write_octet(value);
	}

	public final void write(org.omg.CORBA.portable.OutputStream outputstream, boolean flag)
	{
		// The flag is ignored, because write_octet has no byte order to choose.
		outputstream.write_octet(value);
	}

	public final void writeBig(OutputStream outputstream)
	throws IOException
	{
		outputstream.write(value);
	}

	public final void writeBig(org.omg.CORBA.portable.OutputStream outputstream)
	{
		outputstream.write_octet(value);
	}

	public final void writeLittle(OutputStream outputstream)
	throws IOException
	{
		// Unlike writeBig, this hands the octet to CChar.printByte before writing it.
		byte octet = value;
		CChar.printByte(octet);
		outputstream.write(octet);
	}

	public final void writeLittle(org.omg.CORBA.portable.OutputStream outputstream)
	{
		outputstream.write_octet(value);
	}

	public byte value;
}
