/*
 * Holds a 16-bit unsigned CDR number in an int and moves it across streams as two octets.
 * Big-endian puts the high octet first; little-endian puts the low octet first. Raw reads assemble
 * the octets through getInt, swapping them first for little-endian, and raw writes mask and shift.
 * The CORBA portable stream overloads use read_ushort and write_ushort and convert the signed Java
 * short to and from the 0..65535 range. The byte-order flag is not used on those paths.
 */
package worb.protocols.iiop.CDR;

public class CUShort implements CDRDebugFlags {

    /**
     * After any read this is in 0..65535; writes keep only its low 16 bits.
     */
    public int value;

    public CUShort(int val) {
        value = val;
    }

    public CUShort(short val) {
        // A negative short is sign-extended here, so unlike the read paths it is not mapped into
        // 0..65535.
        value = val;
    }

    /**
     * Works like the four-byte version in CULong, but with two bytes. Each byte is lifted to
     * 0..255, and they are combined high octet first. For example, 00 D3 gives 211 and FF FF gives
     * 65535.
     */
    final int getInt(byte[] value) {
        int val[] = new int[2];

        for (int i = 0; i < 2; ++i) {
            if (value[i] < 0) {
                // make positive
                val[i] = value[i] & 0x7f;
                val[i] += 0x80;
            } else {
                val[i] = value[i];
            }
        }

        int result = 0;
        for (int i = 0; i < 2; ++i) {
            result = result << 8;
            result = result | val[i];
        }
        return result;
    }

    public static void main(String[] args) {
        CUShort     test = new CUShort(15);
        CUShort     test2 = new CUShort(211);
        CUShort     test3 = new CUShort(197);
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

    public final void read(java.io.InputStream octetInst, boolean little) throws java.io.IOException {

        if (little) {
              readLittle(octetInst);
        } else {
              readBig(octetInst);
        }

    }

    public final void read(org.omg.CORBA.portable.InputStream sis, boolean little) {
        value = shortToInt(sis.read_ushort());
    }

    public final void readBig(java.io.InputStream octetInst) throws java.io.IOException {
        byte[] value = new byte[2];
        octetInst.read(value);
        this.value = getInt(value);
    }

    public final void readBig(org.omg.CORBA.portable.InputStream sis) {
        value = shortToInt(sis.read_ushort());
    }

    public static final CUShort readCUShort(java.io.InputStream octetInst, boolean little) throws java.io.IOException {
        CUShort result = new CUShort(0);
        result.read(octetInst, little);
        return result;
    }

    public static final CUShort readCUShort(org.omg.CORBA.portable.InputStream sis, boolean little) {
        CUShort result = new CUShort(0);
        result.read(sis, little);
        return result;
    }

    public final void readLittle(java.io.InputStream octetInst) throws java.io.IOException {
        byte[] value = new byte[2];
        byte[] rvalue = new byte[2];
        octetInst.read(value);
        // Swapping the pair lets getInt see the high octet first.
        rvalue[1] = value[0];
        rvalue[0] = value[1];
        this.value = getInt(rvalue);
    }

    public final void readLittle(org.omg.CORBA.portable.InputStream sis) {
        value = shortToInt(sis.read_ushort());
    }

    /**
     * read_ushort returns Java's signed short, so 0xFFFF comes back as -1. Splitting the short
     * into octets and rebuilding it through getInt turns that -1 into 65535.
     */
    final int shortToInt(short val) {
        byte[] bar = new byte[2];

        bar[0] = (byte)((val & 0xff00) >> 8);
        bar[1] = (byte)(val & 0xff);

        return getInt(bar);
    }

    public final void write(java.io.OutputStream octetInst, boolean little) throws java.io.IOException {

        if (little) {
            writeLittle(octetInst);
	} else {
            writeBig(octetInst);
	}
    }

    public final void write(org.omg.CORBA.portable.OutputStream sos, boolean little) {
        // The cast keeps the low 16 bits, so 65535 goes out as the short -1, which has the same
        // bits.
        sos.write_ushort((short)value);
    }

    final void writeBig(java.io.OutputStream octetInst) throws java.io.IOException {
        byte[] writeVal = new byte[2];
        // Example: 211 is written as 00 D3 here and as D3 00 by writeLittle.
        writeVal[1] = (byte)(value & 0xff);
        writeVal[0] = (byte)((value & 0xff00) >> 8);
        octetInst.write(writeVal);
    }

    public final void writeBig(org.omg.CORBA.portable.OutputStream sos) {
        sos.write_ushort((short)value);
    }

    final void writeLittle(java.io.OutputStream octetInst) throws java.io.IOException {
        byte[] writeVal = new byte[2];
        writeVal[0] = (byte)(value & 0xff);
        writeVal[1] = (byte)((value & 0xff00) >> 8);
        octetInst.write(writeVal);
    }

    public final void writeLittle(org.omg.CORBA.portable.OutputStream sos) {
        sos.write_ushort((short)value);
    }
}
