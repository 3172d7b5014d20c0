package worb.protocols.iiop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

import worb.CalcServant;
import worb.protocols.iiop.CDR.CDRByteArrayOutputStream;
import worb.protocols.iiop.CDR.CDRInputStream;

public class GIOPMessageTest {

    @Test
    public void aLittleEndianHeaderReadsBackItsSize() throws IOException {
        GIOPMessageHeader header = new GIOPMessageHeader();
        header.setByteOrder(true);
        header.setMessageType((short) 1);
        header.setMessageSize(16);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        header.write(bytes, null);
        GIOPMessageHeader back = GIOPMessageHeader.readGIOPMessageHeader(new CDRInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(16, back.getMessageSize());
    }

    /** A request for the operation whose arguments are the long, answered by the servant's delegate. */
    static Any answer(String operation, int... args) {
        CDRByteArrayOutputStream out = new CDRByteArrayOutputStream();
        for (int arg : args) {
            out.write_long(arg);
        }
        ServerRequestImpl request = new ServerRequestImpl(operation, true, 1, out.create_input_stream());
        CalcServant servant = new CalcServant();
        ORB orb = ORB.init(new String[0], null);
        assertTrue(new DelegateImpl((ORBImpl) orb, servant).invokeD(request));
        return request.getResult();
    }

    @Test
    public void standardOperationsAnswerWithTypedValues() {
        Any hash = answer("_hash", 5000);
        assertEquals(TCKind.tk_long, hash.type().kind());
        assertEquals(1110, hash.extract_long());
        Any nonExistent = answer("_non_existent");
        assertEquals(TCKind.tk_boolean, nonExistent.type().kind());
        assertFalse(nonExistent.extract_boolean());
    }
}
