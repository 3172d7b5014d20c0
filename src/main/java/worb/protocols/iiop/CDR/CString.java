/*
 * Converts a Java string to and from a CDR-style string. On the wire it is a four-byte count, in
 * the chosen byte order, followed by that many octets, the last of which is a zero terminator. The
 * java.io paths do this framing themselves, using CULong for the count and a chunked octet reader
 * for the body. The CORBA portable stream paths hand the whole string to read_string or
 * write_string and ignore the byte-order flag. The length field is shared by both directions and
 * is overwritten by every raw read or write.
 */
package worb.protocols.iiop.CDR;

public class CString implements CDRDebugFlags {

    public String value;
    /**
     * Holds a count whose meaning depends on the last operation. After construction it is
     * value.length(). After a raw read it is the wire count, which includes the terminator. After
     * a raw write it is the trimmed length plus one. getLength reports whichever of these applies.
     */
    CULong length;

    public CString() {
        value = null;
        length = new CULong(0);
    }

    public CString(String value) {
        this.value = value;
        length = new CULong(this.value != null ? this.value.length() : 0);
    }

    public final int getLength() {
        return (length != null ? length.value : 0);
    }

    public static void main(String[] args) {
    }

    public final void read(java.io.InputStream octetInst, boolean little) throws java.io.IOException {

        if (little) {
            readLittle(octetInst);
        } else {
            readBig(octetInst);
        }
    }

    /**
     * The ORB stream does its own length and byte-order handling, so the little flag is not
     * consulted here or in the other portable-stream overloads.
     */
    public final void read(org.omg.CORBA.portable.InputStream sis, boolean little) throws java.io.IOException {
        value = sis.read_string();
    }

    public final void readBig(java.io.InputStream octetInst) throws java.io.IOException {
        CULong len = new CULong(0);
        len.readBig(octetInst);
        length = new CULong(len.value);
        byte buf[];

        // A zero count leaves value null and length zero. A count above zero reads that many
        // octets, and ISO-8859-1 maps each octet to one char. trim then removes the trailing zero
        // terminator together with any leading or trailing spaces or control chars. A body that
        // held only a terminator therefore also ends as null.
        if (length.value > 0) {
            buf = readOctets(octetInst, length.value);
            value = new String(buf, java.nio.charset.StandardCharsets.ISO_8859_1);
            value = value.trim();
            if (value.length() == 0) {
                value = null;
            }
        } else {
            value = null;
            length = new CULong(0);
        }
    }

    public final void readBig(org.omg.CORBA.portable.InputStream sis) throws java.io.IOException {
        value = sis.read_string();
    }

    public static final CString readCString(java.io.InputStream octetInst, boolean little) throws java.io.IOException {

        CString result = new CString();
        result.read(octetInst, little);
        return result;
    }

    public static final CString readCString(org.omg.CORBA.portable.InputStream sis, boolean little) throws java.io.IOException {

        CString result = new CString();
        result.read(sis, little);
        return result;
    }

    public final void readLittle(java.io.InputStream octetInst) throws java.io.IOException {

        CULong len = new CULong(0);
        len.readLittle(octetInst);
        length = new CULong(len.value);
        byte buf[];
        byte rbuf[];

        if (length.value > 0) {
            buf = readOctets(octetInst, length.value);
            // Only the count's byte order differs from readBig. The body octets are copied
            // unchanged, because single octets have no byte order.
            rbuf = new byte[buf.length];

            for (int i = 0; i < buf.length; ++i) {
                rbuf[i] = buf[i];
            }

            value = new String(rbuf, java.nio.charset.StandardCharsets.ISO_8859_1);
            value = value.trim();
            if (value.length() == 0) {
                value = null;
            }
        } else {
            value = null;
            length = new CULong(0);
        }
    }

    public final void readLittle(org.omg.CORBA.portable.InputStream sis) throws java.io.IOException {
        value = sis.read_string();
    }

    /**
     * Reads up to count octets in pieces of at most 8192, so a large count does not allocate its
     * whole buffer up front. For count 20000 the reads ask for 8192, 8192 and 3616. Reaching the
     * end of the stream stops the loop early, so the returned array can be shorter than count.
     */
    private static byte[] readOctets(java.io.InputStream octetInst, int count) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(Math.min(count, 8192));
        byte[] chunk = new byte[Math.min(count, 8192)];
        int remaining = count;
        while (remaining > 0) {
            int n = octetInst.read(chunk, 0, Math.min(remaining, chunk.length));
            if (n < 0) {
                break;
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    public final void write(java.io.OutputStream octetInst, boolean little) throws java.io.IOException {

        if (little) {
            writeLittle(octetInst);
        } else {
            writeBig(octetInst);
        }
    }

    public final void write(org.omg.CORBA.portable.OutputStream sos) {
        sos.write_string(value);
    }

    public final void write(org.omg.CORBA.portable.OutputStream sos, boolean little) {
        sos.write_string(value);
    }

    public final void writeBig(java.io.OutputStream octetInst) throws java.io.IOException {
        // Example: the value " abc " trims to "abc", so the count written is 4, followed by 'a',
        // 'b', 'c', 0. A null or blank value writes count 1 and then just the terminator. Each
        // char keeps only its low eight bits.
        int len = (value == null ? 0 : value.trim().length());
        length = new CULong(len + 1);
        length.writeBig(octetInst);

        if (len > 0) {
            String trimmed = value.trim();
            for (int i = 0; i < trimmed.length(); ++i) {
                octetInst.write((byte)(trimmed.charAt(i) & 0xff));
            }
        }

        // The terminator is written in every case, even for null, which keeps the body in step
        // with the count of len + 1.
        octetInst.write(0);
    }

    public final void writeBig(org.omg.CORBA.portable.OutputStream sos) {
        sos.write_string(value);
    }

    public final void writeLittle(java.io.OutputStream octetInst) throws java.io.IOException {

        // Identical to writeBig except that the count goes out least significant octet first.
        int len = (value == null ? 0 : value.trim().length());
        length = new CULong(len + 1);
        length.writeLittle(octetInst);

        if (len > 0) {
            String trimmed = value.trim();
            for (int i = 0; i < trimmed.length(); ++i) {
                octetInst.write((byte)(trimmed.charAt(i) & 0xff));
            }
        }

        octetInst.write(0);
    }

    public final void writeLittle(org.omg.CORBA.portable.OutputStream sos) {
        sos.write_string(value);
    }
}
