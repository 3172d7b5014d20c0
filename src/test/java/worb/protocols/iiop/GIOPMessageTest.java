/*
 * Exercises GIOP message parts without a network: a little-endian message header, the standard
 * operations answered by local and proxy delegates, context values, tagged components and
 * profiles, and the bounds on a service context count. Each part is written to bytes and read back
 * through its matching read method.
 */
package worb.protocols.iiop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

import worb.CalcServant;
import worb.protocols.iiop.CDR.CDRByteArrayOutputStream;
import worb.protocols.iiop.CDR.CDRInputStream;
import worb.protocols.iiop.CDR.CULong;
import worb.protocols.iiop.CDR.OctetSequence;

public class GIOPMessageTest {

    @Test
    public void aLittleEndianHeaderReadsBackItsSize() throws IOException {
        GIOPMessageHeader header = new GIOPMessageHeader();
        header.setByteOrder(true);
        header.setMessageType((short) 1);
        // The reader must take the byte order from the header before it decodes the size: the four
        // bytes 10 00 00 00 read as big-endian would give 268435456 instead of 16.
        header.setMessageSize(16);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        header.write(bytes, null);
        GIOPMessageHeader back = GIOPMessageHeader.readGIOPMessageHeader(new CDRInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(16, back.getMessageSize());
    }

    /** A request for the operation whose arguments are the long, answered by the servant's delegate. */
    static Any answer(Predicate<ServerRequestImpl> delegate, String operation, int... args) {
        CDRByteArrayOutputStream out = new CDRByteArrayOutputStream();
        for (int arg : args) {
            out.write_long(arg);
        }
        ServerRequestImpl request = new ServerRequestImpl(operation, true, 1, out.create_input_stream());
        assertTrue(delegate.test(request));
        return request.getResult();
    }

    @Test
    public void standardOperationsAnswerWithTypedValues() {
        ORB orb = ORB.init(new String[0], null);
        DelegateImpl local = new DelegateImpl((ORBImpl) orb, new CalcServant());
        // nothing listens on port 1: the proxy's probe fails
        ProxyDelegate proxy = new ProxyDelegate(orb, null, "127.0.0.1", 1, new OctetSequence(new byte[4]));
        // Both delegates must give the same answers, so the proxy answers these operations without
        // reaching any server. The hash results are pinned exactly: 5000 gives 1110 and 1000 gives
        // 109.
        for (Predicate<ServerRequestImpl> delegate : List.<Predicate<ServerRequestImpl>>of(local::invokeD, proxy::invokeD)) {
            Any hash = answer(delegate, "_hash", 5000);
            assertEquals(TCKind.tk_long, hash.type().kind());
            assertEquals(1110, hash.extract_long());
            assertEquals(109, answer(delegate, "_hash", 1000).extract_long());
            // _non_existent takes no arguments and answers false from both delegates.
            Any nonExistent = answer(delegate, "_non_existent");
            assertEquals(TCKind.tk_boolean, nonExistent.type().kind());
            assertFalse(nonExistent.extract_boolean());
        }
    }

    @Test
    public void aChildContextKeepsItsValues() {
        ORB orb = ORB.init(new String[0], null);
        // create_child returns a ContextImpl, and a value set on it is counted by its own
        // get_values.
        ContextImpl child = (ContextImpl) new ContextImpl("parent").create_child("child");
        child.set_one_value(orb.create_named_value("x", orb.create_any(), 0));
        assertEquals(1, child.get_values().count());
    }

    @Test
    public void emptyIORPartsReadWhatWasWritten() throws IOException {
        TaggedComponent component = new TaggedComponent(new CULong(3), new OctetSequence(new byte[] { 1, 2 }));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new TaggedComponentSequence(new TaggedComponent[] { component, component }).write(bytes);
        TaggedComponentSequence sequence = new TaggedComponentSequence();
        sequence.read(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals(2, sequence.component_data.length);
        TaggedComponent read = new TaggedComponent();
        // Offset 4 skips the sequence's four-byte count, and the 10 bytes that follow are one
        // component: a four-byte tag, a four-byte length and the two data bytes.
        read.read(new ByteArrayInputStream(bytes.toByteArray(), 4, 10));
        assertEquals(3, read.tag.value);
        assertEquals(2, read.component_data.value.length);
        CDRByteArrayOutputStream profileBytes = new CDRByteArrayOutputStream();
        // Unlike the components, the profile is written to a CDR stream and read back through
        // create_input_stream.
        new TaggedProfile(new CULong(0), new OctetSequence(new byte[] { 1, 2 })).write(profileBytes);
        TaggedProfile profile = new TaggedProfile();
        profile.read(profileBytes.create_input_stream());
        assertEquals(2, profile.getProfileData().value.length);
    }

    @Test
    public void aServiceContextCountOutOfRangeFailsTheRead() {
        CDRByteArrayOutputStream out = new CDRByteArrayOutputStream();
        // -1 written as a ulong is 4294967295, and that count fails with IOException, while a
        // count of 1000 with no entries behind it fails with MARSHAL. The instance read and the
        // static reader behave the same way.
        out.write_ulong(-1);
        assertThrows(IOException.class, () -> new ServiceContextList().read(out.create_input_stream(), false));
        assertThrows(IOException.class, () -> ServiceContextList.readServiceContextList(out.create_input_stream(), false));
        CDRByteArrayOutputStream short1000 = new CDRByteArrayOutputStream();
        short1000.write_ulong(1000);
        assertThrows(MARSHAL.class, () -> new ServiceContextList().read(short1000.create_input_stream(), false));
        assertThrows(MARSHAL.class, () -> ServiceContextList.readServiceContextList(short1000.create_input_stream(), false));
    }
}
