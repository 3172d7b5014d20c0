/*
 * Carries the request id of a GIOP CancelRequest message body and moves it to and from byte
 * streams. Each read or write method hands the work to the CULong id, in big endian, little endian
 * or the order given by a flag. The static readCancelRequestMessage builds a new message around a
 * freshly read id, while the instance reads fill the CULong the message already holds. The
 * overloads taking CORBA portable streams do nothing.
 */
package worb.protocols.iiop;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import worb.protocols.iiop.CDR.CULong;

/**
 * GIOPCancelRequestMessage
 *
 */
public class CancelRequestMessage 
     extends GIOPMessage 
     {
     /**
      * Set only by the id constructor, and every instance read and write calls into it, so those
      * methods need an instance built with an id.
      */
     CULong               request_id;

     public CancelRequestMessage() {
                                                 super();
     }

     public CancelRequestMessage(CULong id) {
                                                 super();
          this.request_id = id;
     }

     public final void read(InputStream input) 
          throws IOException {
          // With no order flag the id is read as big endian, the same as readBig.
          request_id.readBig(input);
     }

     public final void read(InputStream input, boolean byte_order) 
          throws IOException {
          request_id.read(input, byte_order);
     }

     /**
      * @see GIOPMessage#read(org.omg.CORBA.portable.InputStream, boolean)
      */
     public final void read(org.omg.CORBA.portable.InputStream input, boolean byte_order) {
     }

     public final void readBig(InputStream input) 
          throws IOException {
          request_id.readBig(input);
     }

     public final static CancelRequestMessage readCancelRequestMessage(InputStream in, boolean littleEndian) throws IOException {
          // The flag picks the order: bytes 00 00 00 07 read as 7 when it is false.
          CULong id = CULong.readCULong(in, littleEndian);

          return new CancelRequestMessage(id);
     }

     public final void readLittle(InputStream input) 
          throws IOException {
          request_id.readLittle(input);
     }

     public final void write(OutputStream output) 
          throws IOException {
          // Big endian, to match read(InputStream).
          request_id.writeBig(output);
     }

     public final void write(OutputStream output, boolean byte_order) 
          throws IOException {
          request_id.write(output, byte_order);
     }

     /**
      * @see GIOPMessage#write(org.omg.CORBA.portable.OutputStream, boolean)
      */
     public final void write(org.omg.CORBA.portable.OutputStream output, boolean byte_order) {
     }

     public final void writeBig(OutputStream output) 
          throws IOException {
          request_id.writeBig(output);
     }

     public final void writeLittle(OutputStream output) 
          throws IOException {
          request_id.writeLittle(output);
     }

}
