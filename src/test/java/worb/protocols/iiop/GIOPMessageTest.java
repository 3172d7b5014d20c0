package worb.protocols.iiop;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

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
}
