/*
 * Writes CDR values through the wrapper classes and the ORB's CDR streams, then reads them back.
 * The checks cover both byte orders, partial reads from slow streams, array alignment and how
 * write failures are reported. The boolean passed to the read and write helpers selects
 * little-endian order, as the reversed byte tests show. Streams made by create_input_stream read
 * the bytes their output stream holds, so each check writes first and reads second.
 */
package worb.protocols.iiop.CDR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

import org.junit.Test;

/**
 * The CDR wrappers written to the ORB's streams and read back.
 */
public class CDRTest {

    @Test
    public void aWideStringReadsBackWhatWasWritten() {
        CDRByteArrayOutputStream out = new CDRByteArrayOutputStream();
        new CWString("\u00e9t\u00e9").write(out, false);
        // Reading the long after the string shows that reading the string consumed exactly its own
        // bytes plus any padding before the long.
        out.write_long(4711);
        CDRInputStream in = (CDRInputStream) out.create_input_stream();
        assertEquals("\u00e9t\u00e9", CWString.readCWString(in, false).value);
        assertEquals(4711, in.read_long());
        out = new CDRByteArrayOutputStream();
        new CWString("big").writeBig(out);
        CWString big = new CWString("");
        big.readBig(out.create_input_stream());
        assertEquals("big", big.value);
        // The true flag on both the output and the input stream keeps their byte orders the same
        // for writeLittle and readLittle.
        out = new CDRByteArrayOutputStream(true);
        new CWString("little").writeLittle(out);
        CWString little = new CWString("");
        little.readLittle(new CDRByteArrayInputStream(((CDRByteArrayOutputStream) out).toByteArray(), true));
        assertEquals("little", little.value);
    }

    /**
     * Each int is truncated to its low eight bits, so 0xff becomes the byte -1.
     */
    static ByteArrayInputStream bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) values[i];
        }
        return new ByteArrayInputStream(b);
    }

    @Test
    public void aCharAbove127IsLatin1AndEndOfStreamFails() throws IOException {
        // 0xd3 comes back as U+00D3 and not as a sign-extended negative value; an empty stream
        // must raise EOFException in either byte order.
        assertEquals('\u00d3', CChar.readCChar(bytes(0xd3), false).value);
        assertThrows(EOFException.class, () -> CChar.readCChar(bytes(), false));
        assertEquals('\u00d3', CChar.readCChar(bytes(0xd3), true).value);
        assertThrows(EOFException.class, () -> CChar.readCChar(bytes(), true));
    }

    @Test
    public void aFixedReadsBackWithItsScale() throws IOException {
        CDRByteArrayOutputStream out = new CDRByteArrayOutputStream();
        new CFixed(new BigDecimal("1.5"), 4).writeBig(out);
        CFixed back = new CFixed(new BigDecimal("0.0"), 4);
        back.readBig(out.create_input_stream());
        // assertEquals on BigDecimal compares scale too, so the value must come back as 1.5 with
        // scale 1, not as 1.50.
        assertEquals(new BigDecimal("1.5"), back.value);
        java.io.ByteArrayOutputStream plain = new java.io.ByteArrayOutputStream();
        // writeBig also accepts a plain java.io stream, and readBig reads the result back from a
        // plain input stream.
        new CFixed(new BigDecimal("5"), 4).writeBig(plain);
        back = new CFixed(new BigDecimal("0"), 4);
        back.readBig(new ByteArrayInputStream(plain.toByteArray()));
        assertEquals(new BigDecimal("5"), back.value);
        // 300 with a second argument of 2 is refused with MARSHAL while it is being written.
        assertThrows(org.omg.CORBA.MARSHAL.class, () -> new CFixed(new BigDecimal("300"), 2).writeBig(new CDRByteArrayOutputStream()));
    }

    @Test
    public void anUnsignedLongLongWithTheTopBitSetReadsBack() throws IOException {
        // Eight bytes ff..fe in big-endian order, or fe..ff in little-endian order, form 2^64 - 2;
        // held in a signed Java long, that value is -2.
        assertEquals(-2L, CULongLong.readCULongLong(bytes(0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xfe), false).value);
        assertEquals(-2L, CULongLong.readCULongLong(bytes(0xfe, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff), true).value);
    }

    /** A stream that hands out one byte a read, as a network stream may. */
    static InputStream trickle(int... values) {
        // Capping each bulk read at one byte forces a reader to loop until it has a whole value;
        // one read would otherwise yield only the first byte.
        return new FilterInputStream(bytes(values)) {
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 1));
            }
        };
    }

    @Test
    public void valuesDeliveredAByteAtATimeReadWhole() throws IOException {
        // Big-endian 1,2,3,4 gives 0x01020304, and the little-endian stream lists the same bytes
        // in reverse.
        assertEquals(0x01020304, CLong.readCLong(trickle(1, 2, 3, 4), false).value);
        assertEquals(0x01020304, CLong.readCLong(trickle(4, 3, 2, 1), true).value);
        assertEquals(0x01020304, CULong.readCULong(trickle(1, 2, 3, 4), false).value);
        assertEquals(0x01020304, CULong.readCULong(trickle(4, 3, 2, 1), true).value);
        assertEquals(0x0102L, CLongLong.readCLongLong(trickle(0, 0, 0, 0, 0, 0, 1, 2), false).value);
        assertEquals(0x0102L, CLongLong.readCLongLong(trickle(2, 1, 0, 0, 0, 0, 0, 0), true).value);
        assertEquals(0x0102, CShort.readCShort(trickle(1, 2), false).value);
        assertEquals(0x0102, CShort.readCShort(trickle(2, 1), true).value);
        assertEquals(1.0, CDouble.readCDouble(trickle(0x3f, 0xf0, 0, 0, 0, 0, 0, 0), false).value, 0);
        assertEquals(1.0, CDouble.readCDouble(trickle(0, 0, 0, 0, 0, 0, 0xf0, 0x3f), true).value, 0);
        assertEquals(1.0f, CFloat.readCFloat(trickle(0x3f, 0x80, 0, 0), false).value, 0);
        assertEquals(1.0f, CFloat.readCFloat(trickle(0, 0, 0x80, 0x3f), true).value, 0);
        // In the little-endian wide string each field reverses its own bytes, the leading four and
        // the trailing two, rather than the whole sequence being reversed.
        assertEquals("A", CWString.readCWString(trickle(0, 0, 0, 1, 0, 0x41), false).value);
        assertEquals("A", CWString.readCWString(trickle(1, 0, 0, 0, 0x41, 0), true).value);
        assertEquals(0x0102L, CULongLong.readCULongLong(trickle(0, 0, 0, 0, 0, 0, 1, 2), false).value);
        // end of partial reads
    }

    @Test
    public void arraysAreWrittenAlignedFromTheirOffset() {
        CDRByteArrayOutputStream out = new CDRByteArrayOutputStream();
        // The octet leaves the stream at offset 1, so the longs start after padding at offset 4,
        // and the reader skips the same padding after reading its octet.
        out.write_octet((byte) 1);
        out.write_long_array(new int[] { 5, 6 }, 0, 2);
        CDRInputStream in = (CDRInputStream) out.create_input_stream();
        assertEquals(1, in.read_octet());
        int[] longs = new int[2];
        in.read_long_array(longs, 0, 2);
        assertEquals(6, longs[1]);
        out = new CDRByteArrayOutputStream();
        // Offset 1 with length 2 writes source elements 1 and 2, so index 1 of what is read back
        // holds the source's last element, 3 here; the same holds for each type below.
        out.write_octet_array(new byte[] { 1, 2, 3 }, 1, 2);
        byte[] octets = new byte[2];
        out.create_input_stream().read_octet_array(octets, 0, 2);
        assertEquals(3, octets[1]);
        out = new CDRByteArrayOutputStream();
        out.write_boolean_array(new boolean[] { false, false, true }, 1, 2);
        boolean[] booleans = new boolean[2];
        out.create_input_stream().read_boolean_array(booleans, 0, 2);
        assertEquals(true, booleans[1]);
        out = new CDRByteArrayOutputStream();
        out.write_char_array(new char[] { 'a', 'b', 'c' }, 1, 2);
        char[] chars = new char[2];
        out.create_input_stream().read_char_array(chars, 0, 2);
        assertEquals('c', chars[1]);
        out = new CDRByteArrayOutputStream();
        out.write_short_array(new short[] { 1, 2, 3 }, 1, 2);
        short[] shorts = new short[2];
        out.create_input_stream().read_short_array(shorts, 0, 2);
        assertEquals(3, shorts[1]);
        out = new CDRByteArrayOutputStream();
        out.write_ulong_array(new int[] { 1, 2, 3 }, 1, 2);
        int[] ulongs = new int[2];
        out.create_input_stream().read_ulong_array(ulongs, 0, 2);
        assertEquals(3, ulongs[1]);
        out = new CDRByteArrayOutputStream();
        out.write_double_array(new double[] { 1, 2, 3 }, 1, 2);
        double[] doubles = new double[2];
        out.create_input_stream().read_double_array(doubles, 0, 2);
        assertEquals(3, doubles[1], 0);
        out = new CDRByteArrayOutputStream();
        out.write_longlong_array(new long[] { 1, 2, 3 }, 1, 2);
        long[] longlongs = new long[2];
        out.create_input_stream().read_longlong_array(longlongs, 0, 2);
        assertEquals(3, longlongs[1]);
        // end of arrays
    }

    @Test
    public void aWriteThatFailsIsRaised() {
        // Every byte write on the underlying stream fails, and the CDR stream reports that
        // IOException as COMM_FAILURE.
        CDROutputStream out = new CDROutputStream(new java.io.OutputStream() {
            public void write(int b) throws IOException {
                throw new IOException("closed");
            }
        });
        assertThrows(org.omg.CORBA.COMM_FAILURE.class, () -> out.write_boolean(true));
    }
}
