/*
 * Checks that UnavailableException is permanent only when it is built without a number of seconds.
 */
package javax.servlet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UnavailableExceptionTest {

    @Test
    public void onlyAnExceptionWithoutSecondsIsPermanent() {
        assertTrue(new UnavailableException(null, "gone").isPermanent());
        assertFalse(new UnavailableException(30, null, "busy").isPermanent());
    }
}
