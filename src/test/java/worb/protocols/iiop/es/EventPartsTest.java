/*
 * Exercises parts of the event service in one process, with no server: a notifier thread
 * broadcasting to listeners, the admin moving a notifier from its busy list to its free list, the
 * queue letting go of an event once every registered reader has it or has left, and proxies
 * disconnecting before anything was connected. The listeners are dynamic proxies of Notifier that
 * count calls to available.
 */
package worb.protocols.iiop.es;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.omg.CORBA.Any;

import worb.protocols.iiop.es.EvtUtils.Notifier;

/**
 * The event service's notifiers and queue, without a server.
 */
public class EventPartsTest {

    /** A listener that counts the times it is told an event is there. */
    static Notifier counting(AtomicInteger count) {
        // hashCode and equals are answered by identity so the proxy behaves in collections;
        // available increments the count and falls through to default, so it returns null like
        // every other method.
        return (Notifier) Proxy.newProxyInstance(Notifier.class.getClassLoader(), new Class<?>[] { Notifier.class },
            (proxy, method, args) -> {
                switch (method.getName()) {
                    case "hashCode": return System.identityHashCode(proxy);
                    case "equals": return proxy == args[0];
                    case "available": count.incrementAndGet();
                    default: return null;
                }
            });
    }

    @Test
    public void aNotifierBroadcastsMoreThanOnce() throws InterruptedException {
        // Broadcasts twice on one NotifierThread, joining its runner after each, so the second
        // broadcast starts only after the first thread has ended; each round tells the one
        // listener once, which gives a count of 2.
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
        // The busy list is set by hand to a single item, so setFree has exactly one entry to
        // remove.
        admin.busyNotifiers = new ListItem(notifier);
        admin.setFree(notifier);
        assertNull(admin.busyNotifiers);
        assertSame(notifier, admin.freeNotifiers.getObject());
    }

    @Test
    public void eventsLeaveTheQueueOnceEveryReaderHasThem() throws Exception {
        // Two readers are registered; reader pushes the event and pops it, while leaver never
        // reads it. When leaver deregisters, every remaining reader has the event, so the queue's
        // global head must reach the tail and nothing is kept.
        EventQueueImpl queue = new EventQueueImpl();
        Notifier reader = counting(new AtomicInteger());
        Notifier leaver = counting(new AtomicInteger());
        queue.register(reader);
        queue.register(leaver);
        Any event = org.omg.CORBA.ORB.init().create_any();
        event.insert_long(1);
        queue.push(event, reader);
        assertEquals(1, queue.pop(reader).extract_long());
        queue.deregister(leaver);
        assertSame(queue.tail, queue.gHead);
    }

    @Test
    public void proxiesNoOneConnectedToDisconnect() {
        // Each proxy is made with its admin, the queue and true, never connected, and then
        // disconnected; this must mark it disconnected and not throw.
        EventQueueImpl queue = new EventQueueImpl();
        SupplierAdminImpl suppliers = new SupplierAdminImpl(queue);
        PxPullConImpl pullConsumer = new PxPullConImpl(suppliers, queue, true);
        pullConsumer.disconnect_pull_consumer();
        assertTrue(pullConsumer.isDisconnected());
        PxPullSupImpl pullSupplier = new PxPullSupImpl(new ConsumerAdminImpl(queue), queue, true);
        pullSupplier.disconnect_pull_supplier();
        assertTrue(pullSupplier.isDisconnected());
        PxPushConImpl pushConsumer = new PxPushConImpl(suppliers, queue, true);
        pushConsumer.disconnect_push_consumer();
        assertEquals(ProxyState.DISCONNECTED, pushConsumer.state);
    }
}
