/*
 * Feeds header blocks to MimeHeaders through a ServletInputStream made from a string and checks
 * the headers kept: a block read after clear, an empty value, a line with no colon, and read1 over
 * a block of several headers.
 */
package worb.protocols.mime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.ServletInputStream;

import org.junit.Test;

public class MimeHeadersTest {

    /**
     * Each character becomes one byte under ISO-8859-1. Only read() works and readLine throws, so
     * the parsing under test must work through single-byte reads alone.
     */
    static ServletInputStream stream(String text) {
        ByteArrayInputStream bytes = new ByteArrayInputStream(text.getBytes(StandardCharsets.ISO_8859_1));
        return new ServletInputStream() {
            public int read() {
                return bytes.read();
            }

            public int readLine(byte[] b, int off, int len) {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Test
    public void readAfterClearKeepsTheFirstName() throws IOException {
        MimeHeaders headers = new MimeHeaders();
        headers.read(stream("A: 1\r\n\r\n"));
        headers.clear();
        headers.read(stream("Host: x\r\n\r\n"));
        assertEquals("x", headers.getHeader("Host"));
    }

    @Test
    public void anEmptyValueIsKeptAndAMalformedLineFails() throws IOException {
        MimeHeaders headers = new MimeHeaders();
        // A colon with nothing after it gives the empty string; a line with no colon makes read
        // throw IOException.
        headers.read(stream("A:\r\nB: 2\r\n\r\n"));
        assertEquals("", headers.getHeader("A"));
        assertEquals("2", headers.getHeader("B"));
        headers.clear();
        assertThrows(IOException.class, () -> headers.read(stream("Foo\r\n\r\n")));
    }

    @Test
    public void read1KeepsEveryHeaderOfTheBlock() throws IOException {
        MimeHeaders headers = new MimeHeaders();
        // All four headers of one block must be kept, the first and the last checked; getIntHeader
        // turns Content-length's value into 12.
        headers.read1(stream("A: 1\r\nB: 2\r\nC: 3\r\nD: 4\r\n\r\n"));
        assertEquals("1", headers.getHeader("A"));
        assertEquals("4", headers.getHeader("D"));
        headers.read1(stream("Content-length: 12\r\n\r\n"));
        assertEquals(12, headers.getIntHeader("Content-length"));
    }
}
