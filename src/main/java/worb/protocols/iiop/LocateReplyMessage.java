/*
 * Represents the body of a GIOP locate reply: a request id, a locate status and, for the forward
 * status alone, an object reference. Every read and write method handles the request id first,
 * then the status, and the reference only when the status equals 2, which is OBJECT_FORWARD. The
 * static reader builds a new message, while the instance readers fill fields that must already
 * exist.
 */
package worb.protocols.iiop;

import java.io.IOException;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

import worb.protocols.iiop.CDR.CDRByteArrayOutputStream;
import worb.protocols.iiop.CDR.CULong;

public class LocateReplyMessage extends GIOPMessage implements IIOPDebugFlags {

  public static final int UNKNOWN_OBJECT = 0; // Object is not known here
  public static final int OBJECT_HERE = 1; // Object is here
  public static final int OBJECT_FORWARD = 2; // Object is elsewhere, an IOR follows

  CULong request_id;
  CULong locate_status;
  /**
   * Set only for OBJECT_FORWARD; null otherwise.
   */
  IOR object_ref = null;


  public LocateReplyMessage() {
  }

  /**
   * Leaves object_ref null, so this form suits UNKNOWN_OBJECT and OBJECT_HERE replies.
   */
  public LocateReplyMessage(int request_id, int locate_status) {

    this.request_id = new CULong(request_id);
    this.locate_status = new CULong(locate_status);


  }

  public LocateReplyMessage(CULong request_id, CULong locate_status) {

    this.request_id = request_id;
    this.locate_status = locate_status;

  }

  public LocateReplyMessage(CULong request_id, CULong locate_status, IOR object_ref) {

    this.request_id = request_id;
    this.locate_status = locate_status;

    // A reference passed with any other status is dropped and object_ref stays null.
    if (locate_status.value == LocateReplyMessage.OBJECT_FORWARD) {

      this.object_ref = object_ref;
    }

  }

  /**
   * Writes through write(out), which goes to writeBig; returns null if writing throws an
   * IOException.
   */
  public final byte[] getBytes() {

    byte[] ret = null;

    try {

      // Create the CDROutputStream
      CDRByteArrayOutputStream out = new CDRByteArrayOutputStream();

      write(out);

      ret = out.toByteArray();


    } catch (IOException e) {
    }

    return ret;

  }

  /**
   * The flag only configures the stream; the fields are still written by write(out), which calls
   * writeBig.
   */
  public final byte[] getBytes(boolean byteOrder) {

    byte[] ret = null;

    try {

      // Create the CDROutputStream
      CDRByteArrayOutputStream out = new CDRByteArrayOutputStream(byteOrder);

      write(out);

      ret = out.toByteArray();


    } catch (IOException e) {
    }

    return ret;

  }

  final IOR getIOR() {
    return object_ref;
  }

  final CULong getLocateStatus() {
    return locate_status;
  }

  final CULong getRequestId() {
    return request_id;
  }

  public final void read(InputStream in) throws IOException {
    readBig(in);
  }

  /**
   * Fills the existing request_id, locate_status and, when the status is 2, object_ref; these must
   * be set beforehand or a NullPointerException follows.
   */
  public final void read(InputStream in, boolean byteOrder) throws IOException {

    request_id.read(in, byteOrder);
    locate_status.read(in, byteOrder);

    if (locate_status.value == 2) {

      object_ref.read(in, byteOrder);

    }

  }

  public final void readBig(InputStream in) throws IOException {

    request_id.readBig(in);
    locate_status.readBig(in);

    if (locate_status.value == 2) {
      object_ref.readBig(in);

    }

  }

  public final void readLittle(InputStream in) throws IOException {
    request_id.readLittle(in);
    locate_status.readLittle(in);

    if (locate_status.value == 2) {

      object_ref.readLittle(in);

    }

  }

  /**
   * Reads the IOR only after the status says OBJECT_FORWARD, since nothing follows the status
   * otherwise.
   */
  public static final LocateReplyMessage readLocateReplyMessage(InputStream in, boolean byteOrder) throws IOException {

    CULong request_id = CULong.readCULong(in, byteOrder);
    CULong locate_status = CULong.readCULong(in, byteOrder);

    IOR object_ref = null;

    if (locate_status.value == OBJECT_FORWARD) {

      object_ref = IOR.readIOR(in, byteOrder);

    }

    return new LocateReplyMessage(request_id, locate_status, object_ref);

  }

  public final void write(OutputStream out) throws IOException {
    writeBig(out);
  }

  /**
   * A status of 2 needs object_ref to be set, as the three-argument constructor and
   * readLocateReplyMessage do.
   */
  public final void write(OutputStream out, boolean byteOrder) throws IOException {

    request_id.write(out, byteOrder);
    locate_status.write(out, byteOrder);


    if (locate_status.value == 2) {

      object_ref.write(out, byteOrder);

    }

  }

  public final void writeBig(OutputStream out) throws IOException {

    request_id.writeBig(out);
    locate_status.writeBig(out);

    if (locate_status.value == 2) {
      object_ref.writeBig(out);

    }


  }

  public final void writeLittle(OutputStream out) throws IOException {

    request_id.writeLittle(out);
    locate_status.writeLittle(out);

    if (locate_status.value == 2) {
      object_ref.writeLittle(out);

    }

  }
}
