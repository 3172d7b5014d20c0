/*
 * Holds a 64-bit unsigned CDR number in a Java long and moves it across raw streams as eight
 * octets, big-endian or little-endian. It goes through hex text rather than shifting bits. Reads
 * turn each octet into hex through COctet and parse the joined digits as an unsigned base-16
 * number. Writes render the long as 16 hex digits and turn each pair back into an octet. The
 * little-endian paths differ only in walking the octets in reverse.
 */
package worb.protocols.iiop.CDR;

public class CULongLong implements CDRDebugFlags {

    /**
     * Values above Long.MAX_VALUE keep their bits and show as negative longs.
     */
    public long value;

    public CULongLong() {
        this(0L);
    }

    /**
     * A negative int is sign-extended, so -1 becomes all 64 bits set; the short and Integer
     * constructors widen the same way.
     */
    public CULongLong(int val) {
        value = val;
    }

    public CULongLong(long val) {
        value = val;
    }

    public CULongLong(Integer val) {
        value = val.intValue();
    }

    public CULongLong(Long val) {
        value = val.longValue();
    }

    public CULongLong(short val) {
        value = val;
    }

    public static void main(String[] args) {
        CULongLong     test = new CULongLong(15);
        CULongLong     test2 = new CULongLong(211);
        CULongLong     test3 = new CULongLong(197);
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

    final void readBig(java.io.InputStream octetInst) throws java.io.IOException {
        byte[] value = new byte[8];
        new java.io.DataInputStream(octetInst).readFully(value);
        // Octets are appended from index 0, so the first one read becomes the most significant
        // digits.
        StringBuffer result = new StringBuffer();

        for (int i = 0; i < 8; ++i) {
            result.append(COctet.toHexString(value[i]).trim());
        }

        // parseUnsignedLong accepts values up to 2^64-1, whereas parseLong would reject a digit
        // string with the top bit set.
        this.value = Long.parseUnsignedLong(result.toString(), 16);
    }

    /**
     * Calls the byte-order method directly rather than going through read; the result is the same.
     */
    public static final CULongLong readCULongLong(java.io.InputStream octetInst, boolean little) throws java.io.IOException {
        CULongLong result = new CULongLong();

        if (little) {
            result.readLittle(octetInst);
        } else {
            result.readBig(octetInst);
        }

        return result;
    }

    final void readLittle(java.io.InputStream octetInst) throws java.io.IOException {
        byte[] value = new byte[8];
        new java.io.DataInputStream(octetInst).readFully(value);
        StringBuffer result = new StringBuffer();

        // Little-endian order puts the most significant octet last, so the loop starts from index
        // 7.
        for (int i = 7; i >= 0; --i) {
            result.append(COctet.toHexString(value[i]).trim());
        }

        this.value = Long.parseUnsignedLong(result.toString(), 16);
    }

    public final void write(java.io.OutputStream octetInst, boolean little) throws java.io.IOException {

        if(little) {
            writeLittle(octetInst);
        } else {
            writeBig(octetInst);
        }
    }

    final void writeBig(java.io.OutputStream octetInst) throws java.io.IOException {
        StringBuffer result = new StringBuffer();
        // toHexString treats the long as unsigned and drops leading zeros, so 211 gives "d3".
        // Padding turns that into "00000000000000d3", so every octet has exactly two digits.
        String str = Long.toHexString(value);
        byte writeVal[] = new byte[8];
        String ndStr = "";

        // pad to 16 hex digits
        if (str.length() < 16) {
            for (int i = 0; i < 16-str.length(); ++i) {
                result.append("0");
            }
             result.append(str);
             ndStr = result.toString();
        } else {
             ndStr = str;
        }

        for (int i = 0; i < 8; ++i) {
            // Pair i holds octet i, high digit first. For the padded 211, the last pair yields
            // 0xD3 and all the others give zero.
            writeVal[i] = (byte)((COctet.hexToByte((byte)ndStr.charAt(i*2)) << 4) | COctet.hexToByte((byte)ndStr.charAt(i*2+1)));
        }

        octetInst.write(writeVal);
    }

    final void writeLittle(java.io.OutputStream octetInst) throws java.io.IOException {
        StringBuffer result = new StringBuffer();
        String str = Long.toHexString(value);
        byte writeVal[] = new byte[8];
        String ndStr = "";

        // pad to 16 hex digits
        if (str.length() < 16) {
            for (int i = 0; i < 16-str.length(); ++i) {
                result.append("0");
            }
             result.append(str);
             ndStr = result.toString();
        } else {
             ndStr = str;
        }

        for (int i = 0; i < 8; ++i) {
            // Storing pair i at index 7-i reverses the order, so 211 goes out as D3 followed by
            // seven zero octets.
            writeVal[7-i] = (byte)((COctet.hexToByte((byte)ndStr.charAt(i*2)) << 4) | COctet.hexToByte((byte)ndStr.charAt(i*2+1)));
        }

        octetInst.write(writeVal);
    }
}
