/*
 * Converts a Java string to and from a CDR wide string. On the wire it is a character count sent
 * through CLong, then two octets per UTF-16 char. Big-endian puts the high octet first;
 * little-endian puts the low octet first. The public write sends the count and then calls writeBig
 * or writeLittle for the body. The raw reads mirror this by reading the count and then that many
 * pairs. The CORBA portable stream overloads hand the whole string to read_wstring or
 * write_wstring, which handle framing and byte order.
 */
package worb.protocols.iiop.CDR;

public class CWString implements CDRDebugFlags {

    public String   value;
    /**
     * Counts chars, not octets; the body is twice this many octets.
     */
    CLong           length;

    public CWString(String value) {
        this.value = value;
        // value must be non-null because its length is taken here, which is why the static readers
        // pass "".
        length = new CLong(this.value.length());
    }

    /**
     * Lifts each signed octet to 0..255 before combining them, so a negative low byte cannot set
     * the high bits. Examples: 00 E9 gives U+00E9 and 4E 2D gives U+4E2D.
     */
    final char getChar(byte[] value) {
        char high = (char)value[0];
        if (value[0] < 0) {
            high = (char)(0x80 | (char)(value[0] & 0x7f));
        }
        char low = (char)value[1];
        if (value[1] < 0) {
            low = (char)(0x80 | (char)(value[1] & 0x7f));
        }
        char c = (char)((high << 8) | low);
        return c;
    }

    public final int getLength() {
        return (length != null ? length.value : 0);
    }

    public static void main(String[] args) {}

    final void read(java.io.InputStream octetInst, boolean little) throws java.io.IOException {

        if (little) {
            readLittle(octetInst);
        } else {
            readBig(octetInst);
        }
    }

    final void read(org.omg.CORBA.portable.InputStream sis, boolean little) {
        value = sis.read_wstring();
    }

    final void readBig(java.io.InputStream octetInst) throws java.io.IOException {
        byte[] val = new byte[2];
        // The count is read big-endian here and little-endian in readLittle, matching the order of
        // the chars. A zero count gives an empty string, not null.
        length = CLong.readCLong(octetInst, false);
        StringBuffer wString = new StringBuffer();

        for (int i = 0; i < length.value; ++i)  {
            // readFully takes each pair whole or throws EOFException, so a truncated stream never
            // yields half a char.
            new java.io.DataInputStream(octetInst).readFully(val);
            wString.append(getChar(val));
        }

        value = wString.toString();
    }

    final void readBig(org.omg.CORBA.portable.InputStream sis) {
        value = sis.read_wstring();
    }

    public static final CWString readCWString(java.io.InputStream octetInst, boolean little) throws java.io.IOException {
        CWString result = new CWString("");
        result.read(octetInst, little);
        return result;
    }

    public static final CWString readCWString(org.omg.CORBA.portable.InputStream sis, boolean little) {
        CWString result = new CWString("");
        result.read(sis, little);
        return result;
    }

    final void readLittle(java.io.InputStream octetInst) throws java.io.IOException {
        byte[] val = new byte[2];
        byte[] rval = new byte[2];
        length = CLong.readCLong(octetInst, true);
        StringBuffer wString = new StringBuffer();

        for (int i = 0; i < length.value; ++i) {
            new java.io.DataInputStream(octetInst).readFully(val);
            // Swapping the pair lets getChar receive the high octet first.
            rval[0] = val[1];
            rval[1] = val[0];
            wString.append(getChar(rval));
        }

        value = wString.toString();
    }

    final void readLittle(org.omg.CORBA.portable.InputStream sis) {
        value = sis.read_wstring();
    }

    public final void write(java.io.OutputStream octetInst, boolean little) throws java.io.IOException {

        // The count is recomputed from the current value before it is sent, so it always matches
        // the chars that follow.
        length = new CLong(value.length());
        length.write(octetInst, little);

        if (little) {
            writeLittle(octetInst);
        } else {
            writeBig(octetInst);
        }
    }

    public final void write(org.omg.CORBA.portable.OutputStream sos, boolean little) {
        sos.write_wstring(value);
    }

    /**
     * Writes only the chars, with no count, so callers other than write must send the count
     * themselves. Example: 'é' goes out as 00 E9 here and as E9 00 in writeLittle.
     */
    final void writeBig(java.io.OutputStream octetInst) throws java.io.IOException {
        byte[] val = new byte[2];

        for (int i = 0; i < value.length(); ++i) {
            char c = value.charAt(i);
            val[1] = (byte)(c & 0xff);
            val[0] = (byte)((c & 0xff00) >> 8);
            octetInst.write(val);
        }
    }

    public final void writeBig(org.omg.CORBA.portable.OutputStream sos) {
        sos.write_wstring(value);
    }

    final void writeLittle(java.io.OutputStream octetInst) throws java.io.IOException {
        byte[] val = new byte[2];

        for (int i = 0; i < value.length(); ++i)  {
            char c = value.charAt(i);
            val[0] = (byte)(c & 0xff);
            val[1] = (byte)((c & 0xff00) >> 8);
            octetInst.write(val);
        }
    }

    public final void writeLittle(org.omg.CORBA.portable.OutputStream sos) {
        sos.write_wstring(value);
    }
}
