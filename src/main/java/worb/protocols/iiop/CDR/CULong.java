/*
 * Holds a 32-bit unsigned CDR number in a Java int and moves it across streams as four octets.
 * Big-endian puts the most significant octet first; little-endian puts the least significant
 * first. Raw reads pull exactly four bytes with readFully and assemble them through getInt,
 * reversing the array first for little-endian. Raw writes split the int into octets by masking and
 * shifting. The CORBA portable stream overloads pass the int to read_ulong or write_ulong and
 * leave byte order to that stream. The single-argument read and write default to big-endian.
 */
package worb.protocols.iiop.CDR;

public class CULong implements CDRDebugFlags {

    /**
     * Values of 2^31 and above keep their bits and therefore show as negative ints; the octets FF
     * FF FF FF read as -1.
     */
    public int value;

    public CULong(int val) {
        value = val;
    }

    public CULong(long val) {
        // Only the low 32 bits of the long are kept.
        value = (int) val;
    }

    public CULong(short val) {
        value = val;
    }

    /**
     * Expects at least four bytes, with index 0 the most significant. Each signed byte is first
     * lifted to 0..255; the 0x7f mask plus 0x80 equals masking with 0xff. Without this, ORing a
     * negative byte would set all the upper bits. The bytes are then shifted in one at a time.
     * Example: 00 00 00 D3 gives 0xD3, which is 211.
     */
    final int getInt(byte[] value) {
        int val[] = new int[4];

        for (int i = 0; i < 4; ++i) {
            if (value[i] < 0) {
                // make positive
                val[i] = value[i] & 0x7f;
                val[i] += 0x80;
            } else {
                val[i] = value[i];
            }
        }

        int result = 0;
        for (int i = 0; i < 4; ++i) {
            result = result << 8;
            result = result | val[i];
        }
        return result;
    }

    /**
     * Writes raw octets for 15, 211 and 197 to standard output, each little-endian and then
     * big-endian. For example, 211 appears as D3 00 00 00 and then 00 00 00 D3. IOException is
     * ignored.
     */
    public static void main(String[] args) {
        CULong     test = new CULong(15);
        CULong     test2 = new CULong(211);
        CULong     test3 = new CULong(197);
        System.out.println("The value is");

        try {
            test.write(System.out, true);
            test.write(System.out, false);
            test2.write(System.out, true);
            test2.write(System.out, false);
            test3.write(System.out, true);
            test3.write(System.out, false);
        } catch (java.io.IOException e) {
        }

        System.out.println();
    }

    public final void read(java.io.InputStream octetInst) throws java.io.IOException {
        readBig(octetInst);
    }

    public final void read(java.io.InputStream octetInst, boolean little) throws java.io.IOException {
        if (little) {
            readLittle(octetInst);
        } else {
            readBig(octetInst);
        }
    }

    public final void read(org.omg.CORBA.portable.InputStream sis, boolean little) {
        value = sis.read_ulong();
    }

    public final void readBig(java.io.InputStream octetInst) throws java.io.IOException {
        byte[] value = new byte[4];
        // readFully either fills all four bytes or throws EOFException, so a short stream never
        // yields a partial number.
        new java.io.DataInputStream(octetInst).readFully(value);
        this.value = getInt(value);
    }

    public final void readBig(org.omg.CORBA.portable.InputStream sis) {
        value = sis.read_ulong();
    }

    public static final CULong readCULong(java.io.InputStream octetInst) throws java.io.IOException {
        CULong result = new CULong(0);
        result.readBig(octetInst);
        return result;
    }

    public static final CULong readCULong(java.io.InputStream octetInst, boolean little) throws java.io.IOException {

        CULong result = new CULong(0);
        result.read(octetInst, little);
        return result;
    }

    public static final CULong readCULong(org.omg.CORBA.portable.InputStream sis, boolean little) {

        CULong result = new CULong(0);
        result.read(sis, little);
        return result;
    }

    public final void readLittle(java.io.InputStream octetInst) throws java.io.IOException {
        byte[] value = new byte[4];
        byte[] rvalue = new byte[4];
        new java.io.DataInputStream(octetInst).readFully(value);

        // Reversing turns the least-significant-first wire order into the most-significant-first
        // order that getInt expects.
        for (int i = 0; i < 4; ++i) {
            rvalue[4-i-1] = value[i];
        }

        this.value = getInt(rvalue);
    }

    public final void readLittle(org.omg.CORBA.portable.InputStream sis) {
        value = sis.read_ulong();
    }

    public final void write(java.io.OutputStream octetInst) throws java.io.IOException {
        writeBig(octetInst);
    }

    public final void write(java.io.OutputStream octetInst, boolean little) throws java.io.IOException {
        if (little) {
            writeLittle(octetInst);
        } else {
            writeBig(octetInst);
        }
    }

    public final void write(org.omg.CORBA.portable.OutputStream sos) {
        sos.write_ulong(value);
    }

    /**
     * Both branches end in write_ulong, so the flag does not change what is passed to the stream.
     */
    public final void write(org.omg.CORBA.portable.OutputStream sos, boolean little) {
        if (little) {
            writeLittle(sos);
        } else {
            writeBig(sos);
        }
    }

    public final void writeBig(java.io.OutputStream octetInst) throws java.io.IOException {
        byte[] writeVal = new byte[4];
        // The top octet is taken with an arithmetic shift, but the byte cast keeps only the low
        // eight bits, so the sign bits it drags in do not matter.
        writeVal[3] = (byte)(value & 0xff);
        writeVal[2] = (byte)((value & 0xff00) >> 8);
        writeVal[1] = (byte)((value & 0xff0000) >> 16);
        writeVal[0] = (byte)((value & 0xff000000) >> 24);
        octetInst.write(writeVal);
    }

    public final void writeBig(org.omg.CORBA.portable.OutputStream sos) {
        sos.write_ulong(value);
    }

    public final void writeLittle(java.io.OutputStream octetInst) throws java.io.IOException {
        byte[] writeVal = new byte[4];
        writeVal[0] = (byte)(value & 0xff);
        writeVal[1] = (byte)((value & 0xff00) >> 8);
        writeVal[2] = (byte)((value & 0xff0000) >> 16);
        writeVal[3] = (byte)((value & 0xff000000) >> 24);
        octetInst.write(writeVal);
    }

    public final void writeLittle(org.omg.CORBA.portable.OutputStream sos) {
        sos.write_ulong(value);
    }
}
