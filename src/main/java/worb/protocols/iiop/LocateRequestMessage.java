/*
 * Holds the body of a GIOP locate request, a request id followed by an object key, and reads and
 * writes the two fields in that order in big-endian, little-endian or flag-chosen byte order. The
 * static reader builds a new message; the instance readers fill fields that must already be set.
 */
package worb.protocols.iiop;

import java.io.IOException;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

import worb.protocols.iiop.CDR.CULong;
import worb.protocols.iiop.CDR.OctetSequence;

public class LocateRequestMessage extends GIOPMessage implements IIOPDebugFlags {

  CULong request_id;
  OctetSequence object_key;


  public LocateRequestMessage() {
  }

  public LocateRequestMessage(CULong request_id,
      OctetSequence object_key) {


    this.request_id = request_id;

    // The key is kept as given, without copying
    this.object_key = object_key;


  }

  /**
   * Returns the key's own array, or null when no key is set.
   */
  public byte[] getObjectKey() {
    return (object_key != null) ? object_key.value : null;
  }

  /**
   * -1 marks a message without a request id.
   */
  public int getRequestId() {
    return (request_id != null) ? request_id.value : -1;
  }

  public void read(InputStream in) throws IOException {
    readBig(in);
  }

  public void read(InputStream in, boolean byteOrder) throws IOException {

    request_id.read(in, byteOrder);
    object_key.read(in, byteOrder);

  }

  public void readBig(InputStream in) throws IOException {

    request_id.readBig(in);
    object_key.readBig(in);

  }

  public void readLittle(InputStream in) throws IOException {
    request_id.readLittle(in);
    object_key.readLittle(in);

  }

  /**
   * Reads the request id before the key, matching the order every write method uses.
   */
  public static LocateRequestMessage readLocateRequestMessage(InputStream in, boolean byteOrder) throws IOException {

    CULong request_id = CULong.readCULong(in, byteOrder);
    OctetSequence object_key = OctetSequence.readOctetSequence(in, byteOrder);

    return new LocateRequestMessage(request_id, object_key);

  }

  public void write(OutputStream out) throws IOException {
    writeBig(out);
  }

  public void write(OutputStream out, boolean byteOrder) throws IOException {

    request_id.write(out, byteOrder);
    object_key.write(out, byteOrder);


  }

  public void writeBig(OutputStream out) throws IOException {

    request_id.writeBig(out);
    object_key.writeBig(out);

  }

  public void writeLittle(OutputStream out) throws IOException {

    request_id.writeLittle(out);
    object_key.writeLittle(out);

  }


}
