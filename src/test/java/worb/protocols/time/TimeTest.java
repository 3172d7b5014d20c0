/*
 * Checks that rfc1123, rfc850 and Asctime format a calendar in the shapes of the HTTP date
 * formats, the two GMT formats converting from the calendar's zone.
 */
package worb.protocols.time;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;

public class TimeTest {

    /** Sun, 06 Nov 1994 08:49:37 GMT, as a calendar two hours east of GMT. */
    static GregorianCalendar eastOfGmt() {
        GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("GMT+2"));
        // clear zeroes every field, milliseconds included, before set; the wall time is two hours
        // ahead of GMT, so the GMT formats must print two hours less.
        c.clear();
        c.set(1994, 10, 6, 10, 49, 37);
        return c;
    }

    @Test
    public void eachFormatWritesItsDate() {
        assertEquals("Sun, 06 Nov 1994 08:49:37 GMT", new rfc1123(eastOfGmt()).getString());
        assertEquals("Sunday, 06-Nov-94 08:49:37 GMT", new rfc850(eastOfGmt()).getString());
        // Asctime gets a calendar in the default zone at the GMT wall time and prints no zone; a
        // single-digit day is padded with a space.
        assertEquals("Sun Nov  6 08:49:37 1994", new Asctime(new GregorianCalendar(1994, 10, 6, 8, 49, 37)).getString());
    }
}
