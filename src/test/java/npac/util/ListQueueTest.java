/*
 * Checks that List and Queue hand items back first in, first out, and raise their own exceptions
 * when empty. Both refuse an item whose runtime class differs from the plain item class, and List
 * can also drop an item by the object it wraps.
 */
package npac.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ListQueueTest {

    @Test
    public void listIsFifoRemovesByObjectAndTakesOneItemClass() throws Exception {
        List list = new List();
        Object a = "a", b = "b", c = "c";
        list.addItem(new ListItem(a));
        list.addItem(new ListItem(b));
        list.addItem(new ListItem(c));
        // A fresh wrapper around c still removes c, so removal matches on the wrapped object and
        // not on the wrapper instance; the list then holds a, b, a.
        list.removeItem(new ListItem(c));
        list.addItem(new ListItem(a));
        assertEquals(3, list.getSize());
        assertSame(a, list.getItem().getObject());
        assertSame(b, list.getItem().getObject());
        assertSame(a, list.getItem().getObject());
        assertTrue(list.isEmpty());
        try {
            list.getItem();
            throw new AssertionError("empty list gave an item");
        } catch (ListEmptyException expected) {
        }
        list.addItem(new ListItem(a));
        try {
            // The empty braces make an anonymous subclass, which is a different runtime class, and
            // that difference is what the list refuses.
            list.addItem(new ListItem(b) { });
            throw new AssertionError("another item class was taken");
        } catch (NotAllowableListItemException expected) {
        }
    }

    @Test
    public void queueIsFifoAndTakesOneItemClass() throws Exception {
        Queue queue = new Queue();
        queue.addItem(new QueueItem("1"));
        queue.addItem(new QueueItem("2"));
        // peekItem leaves the head in place, because the next getItem still returns 1.
        assertEquals("1", queue.peekItem().getObject());
        assertEquals("1", queue.getItem().getObject());
        assertEquals("2", queue.getItem().getObject());
        try {
            queue.getItem();
            throw new AssertionError("empty queue gave an item");
        } catch (QueueEmptyException expected) {
        }
        queue.addItem(new QueueItem("3"));
        try {
            queue.addItem(new QueueItem("4") { });
            throw new AssertionError("another item class was taken");
        } catch (NotAllowableQueueItemException expected) {
        }
    }
}
