/*
 * Tests the event service end to end against a server run through ServerProcess. The class set-up
 * starts the server, asks it for the factory's IOR by repository id and turns that into an
 * EventChannelFactory reference with a client ORB that all tests share. Each test defines its own
 * channel by name and links proxies, so that events reach a push consumer of the client in order,
 * are pulled from a proxy pull supplier, or are pulled by the channel from a pull supplier of the
 * client. Client servants are registered with orb.connect before their references are handed to
 * the server.
 */
package worb.protocols.iiop.es;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import org.omg.CORBA.Any;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.ORB;
import org.omg.CosEventComm.Disconnected;
import org.omg.CosEventComm._PullSupplierImplBase;
import org.omg.CosEventComm._PushConsumerImplBase;
import org.omg.CosEventChannelAdmin.AlreadyConnected;
import org.omg.CosEventChannelAdmin.EventChannel;
import org.omg.CosEventChannelAdmin.ProxyPullConsumer;
import org.omg.CosEventChannelAdmin.ProxyPullSupplier;
import org.omg.CosEventChannelAdmin.ProxyPushConsumer;
import org.omg.CosEventChannelAdmin.ProxyPushSupplier;

import worb.protocols.iiop.es.EvtUtils.ChannelDoesNotExist;
import worb.protocols.iiop.es.EvtUtils.EventChannelFactory;
import worb.server.ServerProcess;

/**
 * The event service of the running server, its factory found through the naming servlet, with
 * servants of this client as push consumer and pull supplier.
 */
public class EventServiceTest {

    // a call the server drops would wait for ever
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    /**
     * Set once in startServer and shared by every test.
     */
    static ServerProcess server;
    static ORB orb;
    static EventChannelFactory factory;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerProcess(ServerProcess.copyConfig(), ServerProcess.mainClassPath());
        String ior = server.lookUp("IDL:worb.protocols.iiop.es/EvtUtils/EventChannelFactory:1.0");
        orb = ORB.init(new String[0], null);
        // trim removes whitespace around the IOR text, such as a trailing newline, before it is
        // parsed.
        factory = (EventChannelFactory) orb.string_to_object(ior.trim());
    }

    @AfterClass
    public static void stopServer() {
        // server is still null if startServer failed before assigning it, and then there is
        // nothing to stop.
        if (server != null) {
            server.stop();
        }
    }

    static Any event(String text) {
        Any a = orb.create_any();
        a.insert_string(text);
        return a;
    }

    /** A push consumer of this client: keeps what it is pushed. */
    static class Receiver extends _PushConsumerImplBase {
        /**
         * The test waits on this queue with a poll timeout because pushes come from the server and
         * not from the test's own calls; disconnected is volatile so the test thread sees a write
         * made by another thread.
         */
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        volatile boolean disconnected;

        public void push(Any data) {
            events.add(data.extract_string());
        }

        public void disconnect_push_consumer() {
            disconnected = true;
        }
    }

    /** A pull supplier of this client: gives out its events, then reports Disconnected. */
    static class Source extends _PullSupplierImplBase {
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();

        /**
         * poll never blocks. On an empty queue it gives null and the supplier reports
         * Disconnected, so the channel sees the source end once its queued events are used up.
         */
        public Any pull() throws Disconnected {
            String next = events.poll();
            if (next == null) {
                throw new Disconnected();
            }
            return event(next);
        }

        public Any try_pull(BooleanHolder has_event) throws Disconnected {
            return pull();
        }

        public void disconnect_pull_supplier() {
        }
    }

    @Test
    public void pushedEventsReachAPushConsumerInOrder() throws Exception {
        EventChannel channel = factory.defineChannel("push");
        ProxyPushSupplier supplier = channel.for_consumers().obtain_push_supplier();
        Receiver receiver = new Receiver();
        orb.connect(receiver);
        supplier.connect_push_consumer(receiver);
        ProxyPushConsumer consumer = channel.for_suppliers().obtain_push_consumer();
        // Connecting the consumer proxy is what lets it take pushes; the next test shows that
        // pushing to an unconnected one fails.
        consumer.connect_push_supplier(supplier);
        consumer.push(event("first"));
        consumer.push(event("second"));
        assertEquals("first", receiver.events.poll(20, TimeUnit.SECONDS));
        assertEquals("second", receiver.events.poll(20, TimeUnit.SECONDS));
        try {
            supplier.connect_push_consumer(receiver);
            throw new AssertionError("connected twice");
        } catch (AlreadyConnected expected) {
        }
        factory.destroyChannel("push");
        assertTrue("the channel told its consumer", receiver.disconnected);
        try {
            factory.destroyChannel("push");
            throw new AssertionError("destroyed twice");
        } catch (ChannelDoesNotExist expected) {
        }
    }

    @Test
    public void pushedEventsArePulledFromAProxyPullSupplier() throws Exception {
        EventChannel channel = factory.defineChannel("pull");
        ProxyPullSupplier puller = channel.for_consumers().obtain_pull_supplier();
        BooleanHolder hasEvent = new BooleanHolder();
        puller.try_pull(hasEvent);
        assertFalse("nothing pushed yet", hasEvent.value);
        ProxyPushConsumer consumer = channel.for_suppliers().obtain_push_consumer();
        try {
            consumer.push(event("lost"));
            throw new AssertionError("pushed to an unconnected proxy");
        } catch (Disconnected expected) {
        }
        // Any push supplier of the channel serves here as the reference the consumer proxy is
        // connected with.
        consumer.connect_push_supplier(channel.for_consumers().obtain_push_supplier());
        consumer.push(event("one"));
        consumer.push(event("two"));
        assertEquals("one", puller.pull().extract_string());
        Any second = null;
        for (int i = 0; i < 100 && !hasEvent.value; i++) {
            Thread.sleep(50);
            second = puller.try_pull(hasEvent);
        }
        assertEquals("two", second.extract_string());
        // With both events taken, a last try_pull finds none.
        puller.try_pull(hasEvent);
        assertFalse(hasEvent.value);
    }

    @Test
    public void theChannelPullsAPullSupplierOfTheClientForPullAndPushConsumers() throws Exception {
        EventChannel channel = factory.defineChannel("source");
        ProxyPullSupplier puller = channel.for_consumers().obtain_pull_supplier();
        Receiver receiver = new Receiver();
        orb.connect(receiver);
        channel.for_consumers().obtain_push_supplier().connect_push_consumer(receiver);
        Source source = new Source();
        source.events.add("a");
        source.events.add("b");
        orb.connect(source);
        ProxyPullConsumer consumer = channel.for_suppliers().obtain_pull_consumer();
        consumer.connect_pull_supplier(source);
        assertEquals("a", puller.pull().extract_string());
        assertEquals("b", puller.pull().extract_string());
        assertEquals("a", receiver.events.poll(20, TimeUnit.SECONDS));
        assertEquals("b", receiver.events.poll(20, TimeUnit.SECONDS));
    }
}
