/*
 * Sends one GIOP LocateRequest over a fresh socket and returns the status from the LocateReply.
 * The header is filled in after the body is written, because its size field is the body's length,
 * and the header goes out first.
 */
package worb.protocols.iiop;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

import worb.protocols.iiop.CDR.CDRByteArrayInputStream;
import worb.protocols.iiop.CDR.CDRByteArrayOutputStream;
import worb.protocols.iiop.CDR.CDRInputStream;
import worb.protocols.iiop.CDR.CULong;
import worb.protocols.iiop.CDR.OctetSequence;

/**
 * A GIOP LocateRequest sent by hand, as a client of another ORB would.
 */
public class GIOPProbe {

    /** The status of a GIOP LocateRequest for the object key, sent to the port. */
    public static int locate(int port, byte[] key) throws IOException {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            // Bounds each read, so a server that never answers makes the call fail instead of
            // blocking.
            socket.setSoTimeout(2000);
            // Starting the count at 12, the GIOP header length, makes alignment inside the body
            // match its place in the full message; the reply is parsed with the same offset.
            CDRByteArrayOutputStream body = new CDRByteArrayOutputStream(12);
            GIOPMessageHeader header = new GIOPMessageHeader();
            new LocateRequestMessage(new CULong(7), new OctetSequence(key)).write(body, header.getByteOrder());
            // In GIOP, type 3 is LocateRequest and type 4, checked below, is LocateReply.
            header.setMessageType((short) 3);
            header.setMessageSize(body.toByteArray().length);
            socket.getOutputStream().write(header.toByteArray());
            socket.getOutputStream().write(body.toByteArray());
            CDRInputStream in = new CDRInputStream(socket.getInputStream());
            GIOPMessageHeader reply = GIOPMessageHeader.readGIOPMessageHeader(in);
            if (reply.getMessageType() != 4) {
                throw new IOException("not a LocateReply");
            }
            byte[] bytes = new byte[(int) reply.getMessageSize()];
            // readFully waits for the whole body the header announced, since a single read may
            // return fewer bytes.
            new DataInputStream(in.getInputStream()).readFully(bytes);
            return LocateReplyMessage.readLocateReplyMessage(new CDRByteArrayInputStream(bytes, reply.getByteOrder(), 12),
                                                             reply.getByteOrder()).getLocateStatus().value;
        }
    }
}
