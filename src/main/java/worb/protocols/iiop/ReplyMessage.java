/*
 * Models the header of a GIOP reply: a service context list, the id of the request being answered
 * and a reply status, read and written in that order. An instance either fills its existing field
 * objects or is built by readReplyMessage from freshly decoded ones. Callers then continue on the
 * same stream with the reply body. ProxyDelegate.invoke, for example, reads this header and then
 * reads either the results or, for status 1, the exception id from where it stopped.
 */
package worb.protocols.iiop;

import java.io.IOException;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

import worb.protocols.iiop.CDR.CULong;

public class ReplyMessage extends GIOPMessage implements IIOPDebugFlags {

    public static final int NO_EXCEPTION = 0;
    public static final int USER_EXCEPTION = 1;
    public static final int SYSTEM_EXCEPTION = 2;
    public static final int LOCATION_FORWARD = 3;

    ServiceContextList service_context;
    CULong request_id;
    CULong reply_status;

    public ReplyMessage() {
    }

    public ReplyMessage(
        ServiceContextList service_context,
        int requestId,
        int replyStatus) {
        this.service_context = service_context;
        this.request_id = new CULong(requestId);
        this.reply_status = new CULong(replyStatus);
    }

    public ReplyMessage(
        ServiceContextList service_context,
        CULong request_id,
        CULong reply_status) {
        this.service_context = service_context;
        this.request_id = request_id;
        this.reply_status = reply_status;
    }

    public final int getReplyStatus() {
        // A reply with no status field is reported as SYSTEM_EXCEPTION (2), so callers handle it
        // as a failure.
        int ret = SYSTEM_EXCEPTION;
        if (reply_status != null) {
            ret = reply_status.value;
        }
        return ret;
    }

    public final int getRequestId() {
        // -1 stands for a missing request id.
        int ret = -1;
        if (request_id != null) {
            ret = request_id.value;
        }
        return ret;
    }

    /**
     * @return ServiceContextList
     */
    public final ServiceContextList getServiceContextList() {
        return service_context;
    }

    /**
     * Read from the given InputStream, using network byte order.
     * @param ins_in  an InputStream
     * @throws IOException  |ins_in| just go through
     */
    public final void read(InputStream ins_in) throws IOException {
        readBig(ins_in);
    }

    /**
     * Fills the existing field objects, so all three must be non-null; on an instance from the
     * no-argument constructor they are null.
     */
    public final void read(InputStream ins_in, boolean b_little_endian) throws IOException {
        service_context.read(ins_in, b_little_endian);
        request_id.read(ins_in, b_little_endian);
        reply_status.read(ins_in, b_little_endian);

        // No status reads anything more here: the stream is left just after reply_status, where
        // the results or exception data begin for the caller.
        switch (reply_status.value) {
            case NO_EXCEPTION :
                break;
        }
    }

    /**
     * Reads this ReplyMessage from the given InputStream, using network byte order.
     */
    public final void readBig(InputStream ins_in) throws IOException {
        service_context.readBig(ins_in);
        request_id.readBig(ins_in);
        reply_status.readBig(ins_in);

        switch (reply_status.value) {
            case NO_EXCEPTION :
                break;
        }
    }

    public final void readLittle(InputStream ins_in) throws IOException {
        service_context.readLittle(ins_in);
        request_id.readLittle(ins_in);
        reply_status.readLittle(ins_in);

        switch (reply_status.value) {
            case NO_EXCEPTION :
                break;
        }
    }

    /**
     * @return  ReplyMessage object
     * @param   ins_in  InputStream
     * @param   _b_little_endian  Byte order
     */
    public static final ReplyMessage readReplyMessage(InputStream ins_in, boolean _b_little_endian)
        throws IOException {
        // Decodes in the same order the write methods use; if the sender's layout differs, every
        // later field is read from the wrong place.
        ServiceContextList service_context = ServiceContextList.readServiceContextList(ins_in, _b_little_endian);
        CULong request_id = CULong.readCULong(ins_in, _b_little_endian);
        CULong reply_status = CULong.readCULong(ins_in, _b_little_endian);
        return new ReplyMessage(service_context, request_id, reply_status);
    }

    /**
     * Writes this ReplyMessage data to the given OutputStream, using network byte order.
     *
     * @param   outs_out    Output stream
     */
    public final void write(OutputStream outs_out) throws IOException {
        writeBig(outs_out);
    }

    public final void write(OutputStream outs_out, boolean _b_little_endian) throws IOException {
        service_context.write(outs_out, _b_little_endian);
        request_id.write(outs_out, _b_little_endian);
        reply_status.write(outs_out, _b_little_endian);

        // As on the read side, nothing follows the status here; a caller sending results or an
        // exception writes them to the same stream after this returns.
        switch (reply_status.value) {
            case NO_EXCEPTION :
                break;
        }
    }

    public final void writeBig(OutputStream outs_out) throws IOException {
        service_context.writeBig(outs_out);
        request_id.writeBig(outs_out);
        reply_status.writeBig(outs_out);

        switch (reply_status.value) {
            case NO_EXCEPTION :
                break;
        }
    }

    public final void writeLittle(OutputStream outs_out) throws IOException {
        service_context.writeLittle(outs_out);
        request_id.writeLittle(outs_out);
        reply_status.writeLittle(outs_out);

        switch (reply_status.value) {
            case NO_EXCEPTION :
                break;
        }
    }

}
