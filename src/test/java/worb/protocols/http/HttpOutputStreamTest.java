/*
 * Checks that finish records as the content length every byte written after next, whether it came
 * from print or from a bulk write. Here that is 1 for x, HttpDate.DATELEN for the date and 20000
 * for the array.
 */
package worb.protocols.http;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

public class HttpOutputStreamTest {

    @Test
    public void finishCountsEveryByteOfABodyWithoutALength() throws IOException {
        HttpOutputStream out = new HttpOutputStream();
        out.init(new ByteArrayOutputStream());
        out.next();
        out.print("x");
        out.print(new HttpDate());
        out.write(new byte[20000], 0, 20000);
        out.finish();
        assertEquals(1 + HttpDate.DATELEN + 20000, out.getContentLength());
    }
}
