package worb.protocols.iiop.es;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import worb.protocols.iiop.es.EvtUtils.Notifier;

/**
 * The event service's notifiers and queue, without a server.
 */
public class EventPartsTest {

    /** A listener that counts the times it is told an event is there. */
    static Notifier counting(AtomicInteger count) {
        return (Notifier) Proxy.newProxyInstance(Notifier.class.getClassLoader(), new Class<?>[] { Notifier.class },
            (proxy, method, args) -> {
                if (method.getName().equals("available")) {
                    count.incrementAndGet();
                }
                return null;
            });
    }

    @Test
    public void aNotifierBroadcastsMoreThanOnce() throws InterruptedException {
        AtomicInteger count = new AtomicInteger();
        NotifierThread notifier = new NotifierThread();
        for (int i = 0; i < 2; i++) {
            notifier.broadcast(Collections.enumeration(List.of(counting(count))));
            notifier.runner.join();
        }
        assertEquals(2, count.get());
    }

    @Test
    public void aFreedNotifierLeavesTheBusyList() {
        NotifierAdmin admin = new NotifierAdmin();
        NotifierThread notifier = new NotifierThread();
        admin.bussyNotifiers = new ListItem(notifier);
        admin.setFree(notifier);
        assertNull(admin.bussyNotifiers);
        assertSame(notifier, admin.freeNotifiers.getObject());
    }
}
