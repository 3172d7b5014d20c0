/*
 * Checks that a content length set partway through the stream caps both bulk reads and line reads
 * at the body, even when more bytes follow in the buffer.
 */
package worb.protocols.http;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

public class HttpInputStreamTest {

    /** A stream whose buffer already holds "a", a two-byte body "b\n", and the next bytes. */
    static HttpInputStream bodyOfTwo() throws IOException {
        HttpInputStream in = new HttpInputStream();
        in.init(new ByteArrayInputStream("ab\ncd\nef".getBytes()));
        in.next();
        assertEquals('a', in.read());
        // The length is set after a has been consumed, so the two-byte limit covers only b and the
        // newline.
        in.setContentLength(2);
        return in;
    }

    @Test
    public void bodyReadsStopAtTheContentLength() throws IOException {
        byte[] b = new byte[10];
        assertEquals(2, bodyOfTwo().read(b, 0, 10));
        HttpInputStream lines = bodyOfTwo();
        assertEquals(2, lines.readLine(b, 0, 10));
        // The first line used up both allowed bytes, so the next readLine reports the end even
        // though cd follows in the buffer.
        assertEquals(-1, lines.readLine(b, 0, 10));
    }
}
