/*
 * Starts one server process for the whole class, reads the Calc reference it publishes, and drives
 * that servant and locally connected copies through DII requests, raw GIOP messages, the IOR
 * dumper and failing connections. The static fields are set once in startServer and shared by all
 * tests, and stopServer ends the process after the last test. Each test that connects a
 * CalcServant to the shared ORB adds one more servant to it.
 */
package worb.protocols.iiop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.portable.ObjectImpl;

import worb.CalcServant;
import worb.protocols.iiop.CDR.CDRByteArrayOutputStream;
import worb.protocols.iiop.CDR.CULong;
import worb.protocols.iiop.CDR.OctetSequence;
import worb.server.ServerProcess;

/**
 * A DSI servant reached by DII: through the server, which loads it from ImplRepository.xml (its
 * class from a folder of its own), and stand-alone through ORBImpl.connect.
 */
public class IIOPTest {

    // a call the server drops would wait for ever
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    static ServerProcess server;
    static ORB orb;
    static org.omg.CORBA.Object calc;
    static String calcIOR;

    @BeforeClass
    public static void startServer() throws Exception {
        // The repository entry names worb.CalcServant and points its path at the compiled test
        // classes, so the server loads the servant class from that folder.
        Path root = ServerProcess.copyConfig();
        Files.writeString(root.resolve("config/protocols/iiop/ImplRepository.xml"),
            "<?xml version=\"1.0\"?>\n<ImplementationList><ImplementationItem><name>Calc</name><cname>worb.CalcServant</cname>"
            + "<pathList><path>" + Path.of("target/test-classes").toAbsolutePath() + "</path></pathList>"
            + "</ImplementationItem></ImplementationList>\n");
        server = new ServerProcess(root, ServerProcess.mainClassPath());
        String naming = Files.readString(root.resolve("config/protocols/iiop/naming.properties"));
        // The server writes the published reference into naming.properties, and the IOR text is
        // everything after IOR=, trimmed.
        assertTrue(naming, naming.startsWith("IDL=" + CalcServant.ID + " IOR=IOR:"));
        orb = ORB.init(new String[0], null);
        calcIOR = naming.substring(naming.indexOf("IOR=") + 4).trim();
        calc = orb.string_to_object(calcIOR);
    }

    @AfterClass
    public static void stopServer() {
        // server stays null if startServer failed before creating it.
        if (server != null) {
            server.stop();
        }
    }

    /** add(inout b, in a, out c): the arguments are not in mode order. */
    static void assertAdds(org.omg.CORBA.Object target, int a, int b) {
        // Arguments are added inout, in, out, the order in which CalcServant declares them; out
        // and return are given a TypeCode so their values can be decoded. For a=5 and b=7 the
        // checks expect 12, 8 and -2.
        Request request = target._request("add");
        Any inout = request.add_inout_arg();
        inout.insert_long(b);
        request.add_in_arg().insert_long(a);
        Any out = request.add_out_arg();
        out.type(orb.get_primitive_tc(TCKind.tk_long));
        request.set_return_type(orb.get_primitive_tc(TCKind.tk_long));
        request.invoke();
        assertEquals(a + b, request.return_value().extract_long());
        assertEquals(b + 1, inout.extract_long());
        assertEquals(a - b, out.extract_long());
    }

    @Test
    public void dynamicCallThroughTheServer() {
        assertAdds(calc, 5, 7);
    }

    @Test
    public void dynamicCallToAStandAloneServant() {
        // The servant is reached through a stringified reference made from it; with 2 and 30 the
        // checks expect 32, 31 and -28.
        CalcServant servant = new CalcServant();
        orb.connect(servant);
        assertAdds(orb.string_to_object(orb.object_to_string(servant)), 2, 30);
    }

    static boolean isA(org.omg.CORBA.Object target, String id) {
        Request request = target._request("_is_a");
        request.add_in_arg().insert_string(id);
        request.set_return_type(orb.get_primitive_tc(TCKind.tk_boolean));
        request.invoke();
        return request.return_value().extract_boolean();
    }

    /**
     * Checks _is_a both as a DII request and as a direct call, on the local servant and on the
     * server's reference, for the Calc id and for another id.
     */
    @Test
    public void isAComparesTheServantsIds() {
        CalcServant servant = new CalcServant();
        orb.connect(servant);
        org.omg.CORBA.Object standAlone = orb.string_to_object(orb.object_to_string(servant));
        assertTrue(isA(standAlone, CalcServant.ID));
        assertFalse(isA(standAlone, "IDL:worb/Other:1.0"));
        assertTrue(servant._is_a(CalcServant.ID));
        assertFalse(servant._is_a("IDL:worb/Other:1.0"));
        assertTrue(isA(calc, CalcServant.ID));
        assertFalse(isA(calc, "IDL:worb/Other:1.0"));
        assertTrue(calc._is_a(CalcServant.ID));
        assertFalse(calc._is_a("IDL:worb/Other:1.0"));
    }

    @Test
    public void referencePassedComesBackAsTheSameStub() {
        // The servant's same operation reports whether the reference it decoded is the servant
        // object itself; back on the client, the returned reference must be the very stub that was
        // passed in, not a new one.
        Request request = calc._request("same");
        request.add_in_arg().insert_Object(calc);
        Any local = request.add_out_arg();
        local.type(orb.get_primitive_tc(TCKind.tk_boolean));
        request.set_return_type(orb.create_interface_tc(CalcServant.ID, "Calc"));
        request.invoke();
        assertTrue("the server sees its own servant", local.extract_boolean());
        assertSame(calc, request.return_value().extract_Object());
    }

    @Test
    public void aCallThatGetsNoAnswerFails() throws Exception {
        try (ServerSocket closing = new ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress())) {
            // The thread keeps accepting until the server socket closes, which makes accept throw
            // and ends the loop.
            new Thread(() -> {
                while (true) {
                    try (Socket s = closing.accept()) {
                        // a reply header that announces a body, and no body
                        s.getOutputStream().write(new byte[] { 'G', 'I', 'O', 'P', 1, 0, 0, 1, 0, 0, 0, 100 });
                    } catch (IOException closed) {
                        return;
                    }
                }
            }).start();
            // The same delegate is pointed at three endpoints in turn by setting its port: a short
            // reply, a peer that closes without answering, and a port with no listener. Each must
            // end in COMM_FAILURE.
            ProxyDelegate delegate = new ProxyDelegate(orb, null, "127.0.0.1", closing.getLocalPort(), new OctetSequence(new byte[4]));
            Request request = delegate.request(null, "add");
            request.set_return_type(orb.get_primitive_tc(TCKind.tk_long));
            assertThrows(COMM_FAILURE.class, request::invoke);
            try (ServerSocket silent = new ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress())) {
                new Thread(() -> {
                    // reads the request and closes without an answer
                    try (Socket s = silent.accept()) {
                        s.getInputStream().read(new byte[64]);
                    } catch (IOException closed) {
                    }
                }).start();
                delegate.port = silent.getLocalPort();
                Request unanswered = delegate.request(null, "add");
                unanswered.set_return_type(orb.get_primitive_tc(TCKind.tk_long));
                assertThrows(COMM_FAILURE.class, unanswered::invoke);
            }
            delegate.port = 1;
            // With no listener, the failure already comes from creating the request.
            assertThrows("nothing listens on port 1", COMM_FAILURE.class, () -> delegate.request(null, "add"));
        }
    }

    /** Sends a GIOP Request for the operation and gives the first byte that comes back. */
    static int firstReplyByte(int port, byte[] key, String operation) throws IOException {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            // The timeout makes read fail rather than hang if the server neither answers nor
            // closes.
            socket.setSoTimeout(5000);
            CDRByteArrayOutputStream body = new CDRByteArrayOutputStream(12);
            GIOPMessageHeader header = new GIOPMessageHeader();
            new RequestMessage(new ServiceContextList(), new CULong(1), true, new OctetSequence(key), operation,
                               new PrincipalImpl("nobody")).write(body, header.getByteOrder());
            // GIOP type 0 is Request; the header is sized from the body and sent before it.
            header.setMessageType((short) 0);
            header.setMessageSize(body.toByteArray().length);
            socket.getOutputStream().write(header.toByteArray());
            socket.getOutputStream().write(body.toByteArray());
            // Returns -1 when the server closes the connection without writing a byte.
            return socket.getInputStream().read();
        }
    }

    @Test
    public void aRequestForAnUnknownKeyEndsTheConnection() throws Exception {
        assertEquals(-1, firstReplyByte(server.port, new byte[32], "add"));
    }

    @Test
    public void aServantThatFailsIsAnsweredWithItsSystemException() throws Exception {
        CalcServant servant = new CalcServant();
        orb.connect(servant);
        org.omg.CORBA.Object standAlone = orb.string_to_object(orb.object_to_string(servant));
        for (org.omg.CORBA.Object target : new org.omg.CORBA.Object[] { standAlone, calc }) {
            // After the BAD_OPERATION, a normal add on the same target must still work, so a
            // failing servant does not spoil later calls.
            assertThrows(BAD_OPERATION.class, target._request("fail")::invoke);
            assertAdds(target, 1, 2);
        }
    }

    @Test
    public void locateRequestsTellKnownFromUnknownKeys() throws Exception {
        // The known key is the object key inside the reference read at startup.
        byte[] key = ((ProxyDelegate) ((ObjectImpl) calc)._get_delegate()).objKey.value;
        assertEquals(LocateReplyMessage.OBJECT_HERE, server.locate(key));
        assertEquals(LocateReplyMessage.UNKNOWN_OBJECT, server.locate(new byte[32]));
    }

    @Test
    public void iorDumperPrintsTheProfile() throws Exception {
        java.io.InputStream stdin = System.in;
        java.io.PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new java.io.ByteArrayInputStream((calcIOR + "\n").getBytes()));
        System.setOut(new java.io.PrintStream(printed, true));
        // IOR.main reads the reference line from the swapped System.in and prints into the buffer;
        // finally restores both streams even if main throws.
        try {
            IOR.main(new String[0]);
        } finally {
            System.setIn(stdin);
            System.setOut(stdout);
        }
        String dump = printed.toString();
        assertTrue(dump, dump.contains(" type_id :" + CalcServant.ID));
        assertTrue(dump, dump.contains(" IIOP Version Major : 1\n IIOP Version Minor : 0\n"));
        // The dump must show the port the server was started on.
        assertTrue(dump, dump.contains(" port " + server.port + "\n"));
        assertTrue(dump, dump.contains(" Profile Data  00 01 00 00"));
    }

    @Test
    public void manyCallsInARowLeaveTheServerServing() throws Exception {
        // Eighty calls on the shared reference, after which the server must still answer an HTTP
        // GET with status 200.
        for (int i = 0; i < 80; i++) {
            assertAdds(calc, i, 1);
        }
        assertTrue(server.send("GET /index.html HTTP/1.0\r\n\r\n").startsWith("HTTP/1.0 200"));
    }
}
