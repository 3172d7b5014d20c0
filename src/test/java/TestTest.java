/*
 * Runs command-line mains with System.out captured into a buffer and checks what they print.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;


/**
 * The command-line programs that print to standard output.
 */
public class TestTest {

    static String run(ThrowingRunnable main) throws Exception {
        PrintStream saved = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            main.run();
        } finally {
            // Restoring in finally means a main that throws still leaves System.out as it was for
            // later tests.
            System.setOut(saved);
        }
        // The captured bytes are written and decoded as UTF-8 on both sides.
        return out.toString("UTF-8");
    }

    interface ThrowingRunnable {
        void run() throws Exception;
    }

    @org.junit.Test
    public void xmlPropertiesRoundTrip() throws Exception {
        String saved = run(() -> Test.main(new String[] { "samples/test.properties.xml" }));
        java.util.Properties again = new java.util.Properties();
        // Parsing the printed text back with loadFromXML checks that it is well-formed properties
        // XML holding exactly these two entries.
        again.loadFromXML(new ByteArrayInputStream(saved.getBytes("UTF-8")));
        assertEquals("localhost", again.getProperty("server"));
        assertEquals("8080", again.getProperty("port"));
        assertEquals(2, again.size());
    }

    @org.junit.Test
    public void textBufferSelfTestPrintsItsFourLines() throws Exception {
        String printed = run(() -> com.renredex.freedom.FreedomTextBuffer.main(new String[0]));
        // CRLF is turned into LF so the comparison holds whatever the platform line separator is.
        assertEquals("This is a simple test\nThis is a test\nThis is a stupid test\nThis is a great test\n",
                     printed.replace("\r\n", "\n"));
    }
}
