/*
 * Wraps one float in the public field value and converts it to and from four IEEE 754 bytes on
 * plain java.io streams. A boolean flag picks the byte order for read and write: true means
 * little-endian and false means big-endian. Writing takes Float.floatToIntBits and slices it into
 * bytes. Reading fills four bytes, reverses them for little-endian, and then rebuilds the float
 * with getFloat, so both orders share one big-endian path. Overloads on org.omg.CORBA.portable
 * streams skip all of this, call read_float or write_float, and ignore the flag.
 */
package worb.protocols.iiop.CDR;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** 
 *
 * This is the float CORBA datatype class 
 * 
 */
public class CFloat implements CDRDebugFlags
{

    public CFloat(int i)
    {
        // Ints beyond 2^24 in magnitude may round here; for example, 16777217 becomes 16777216.0f.
        value = (float)i;
    }

    public CFloat(float f)
    {
        value = f;
    }

    public CFloat(double d)
    {
        value = (float)d;
    }

    public CFloat(Float f)
    {
        value = f.floatValue();
    }

    public CFloat(short s)
    {
        value = (float)s;
    }

    /**
     * Reads only the first four bytes, most significant first. readLittle reverses its input
     * before calling, so both byte orders share this path.
     */
    final float getFloat(byte bytes[])
    {
        int j = 0;
        int i = 0;
        // Each step shifts the total left eight bits and appends the byte as unsigned. For
        // example, -52 gives (-52 & 0x7f) = 0x4C plus 0x80 = 0xCC.
        for(int l = 0; l < 4; l++)
        {
            byte data[] = bytes;
            // append the byte as unsigned, restoring the sign bit as 0x80
            i = (i << 8 | data[l] & 0x7f) + (data[l] >= 0 ? 0 : 0x80);
        }

        return Float.intBitsToFloat(i);
    }

    public static void main(String args[])
    {
        CFloat first = new CFloat(15);
        CFloat second = new CFloat(211);
        CFloat third = new CFloat(-197);
        System.out.println("The value is");
        try
        {
            first.write(System.out, true);
            first.write(System.out, false);
            second.write(System.out, true);
            second.write(System.out, false);
            third.write(System.out, true);
            third.write(System.out, false);
            byte bytes[] = new byte[4];
            bytes[0] = 65;
            bytes[1] = 68;
            bytes[2] = -52;
            bytes[3] = -51;
            CFloat bigEndian = readCFloat(new ByteArrayInputStream(bytes), false);
            System.out.println((new StringBuffer(" a.value :")).append(bigEndian.value).toString());
            CFloat littleEndian = readCFloat(new ByteArrayInputStream(bytes), true);
            System.out.println((new StringBuffer(" a.value :")).append(littleEndian.value).toString());
            // Builds the big-endian bytes of 12.3F with the same slicing as writeBig, then reads
            // them back with flag false, so the last line should print 12.3 again.
            int bits = Float.floatToIntBits(12.3F);
            bytes[3] = (byte)(bits & 0xff);
            bytes[2] = (byte)(bits >>> 8 & 0xff);
            bytes[1] = (byte)(bits >>> 16 & 0xff);
            bytes[0] = (byte)(bits >>> 24 & 0xff);
            System.out.println((new StringBuffer(" bits.value :")).append(Integer.toBinaryString(bits)).toString());
            for(int k = 0; k < 4; k++)
            {
                System.out.print((new StringBuffer(" by2[")).append(k).append("] = ").toString());
                System.out.print(CChar.toBinaryString(bytes[k]));
                System.out.println((new StringBuffer(" - ")).append(bytes[k]).toString());
            }

            Float float1 = new Float(Float.intBitsToFloat(bits));
            System.out.println((new StringBuffer(" bits.value :")).append(float1.floatValue()).toString());
            CFloat roundTrip = readCFloat(new ByteArrayInputStream(bytes), false);
            System.out.println((new StringBuffer(" a.value :")).append(roundTrip.value).toString());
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

    /**
     * The flag is not used; byte order is left to read_float.
     */
    public final void read(org.omg.CORBA.portable.InputStream inputstream, boolean flag)
    {
        value = inputstream.read_float();
    }

    public final void readBig(InputStream inputstream)
        throws IOException
    {
        byte bytes[] = new byte[4];
        // readFully throws EOFException if fewer than four bytes remain, and value then keeps its
        // old contents.
        new java.io.DataInputStream(inputstream).readFully(bytes);
        value = getFloat(bytes);
    }

    public final void readBig(org.omg.CORBA.portable.InputStream inputstream)
    {
        value = inputstream.read_float();
    }

    public static final CFloat readCFloat(InputStream inputstream, boolean flag)
        throws IOException
    {
        // If read throws, the exception propagates and no instance is returned.
        CFloat cfloat = new CFloat(0);
        cfloat.read(inputstream, flag);
        return cfloat;
    }

    public static final CFloat readCFloat(org.omg.CORBA.portable.InputStream inputstream, boolean flag)
    {
        CFloat cfloat = new CFloat(0);
        cfloat.read(inputstream, flag);
        return cfloat;
    }

    public final void readLittle(InputStream inputstream)
        throws IOException
    {
        byte bytes[] = new byte[4];
        byte raw[] = new byte[4];
        new java.io.DataInputStream(inputstream).readFully(raw);
        // Reverses the wire bytes so the least significant byte, which is sent first, lands last
        // where getFloat expects it.
        for(int i = 0; i < 4; i++)
            bytes[3 - i] = raw[i];

        value = getFloat(bytes);
    }

    public final void readLittle(org.omg.CORBA.portable.InputStream inputstream)
    {
        value = inputstream.read_float();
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

    public final void write(org.omg.CORBA.portable.OutputStream outputstream, boolean flag)
    {
        outputstream.write_float(value);
    }

    final void writeBig(OutputStream outputstream)
        throws IOException
    {
        // For example, 1.0f has bits 0x3F800000 and goes out as 3F 80 00 00.
        int bits = Float.floatToIntBits(value);
        byte bytes[] = new byte[4];
        bytes[3] = (byte)(bits & 0xff);
        bytes[2] = (byte)((bits & 0xff00) >> 8);
        bytes[1] = (byte)((bits & 0xff0000) >> 16);
        // The byte cast drops the sign bits that >> 24 drags down, so negative floats still write
        // their top byte correctly.
        bytes[0] = (byte)((bits & 0xff000000) >> 24);
        outputstream.write(bytes);
    }

    public final void writeBig(org.omg.CORBA.portable.OutputStream outputstream)
    {
        outputstream.write_float(value);
    }

    final void writeLittle(OutputStream outputstream)
        throws IOException
    {
        byte bytes[] = new byte[4];
        int bits = Float.floatToIntBits(value);
        // Uses the same slicing as writeBig with the indices reversed, so 1.0f goes out as 00 00
        // 80 3F.
        bytes[0] = (byte)(bits & 0xff);
        bytes[1] = (byte)((bits & 0xff00) >> 8);
        bytes[2] = (byte)((bits & 0xff0000) >> 16);
        bytes[3] = (byte)((bits & 0xff000000) >> 24);
        outputstream.write(bytes);
    }

    public final void writeLittle(org.omg.CORBA.portable.OutputStream outputstream)
    {
        outputstream.write_float(value);
    }

    public float value;
}
