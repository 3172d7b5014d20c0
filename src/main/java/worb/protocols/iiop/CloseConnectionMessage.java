/*
 * Models a GIOP CloseConnection message, which has no body, so every read and write overload
 * returns without touching its stream.
 */
package worb.protocols.iiop;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * GIOPCloseConnectionMessage
 *
 */
public class CloseConnectionMessage extends GIOPMessage {

	 /**
	  * Nothing is consumed, so the stream stays just past the header.
	  */
	 public final void read(InputStream input, boolean little_endian) {
	 }

	 /**
	  * @see GIOPMessage#read(org.omg.CORBA.portable.InputStream, boolean)
	  */
	 public final void read(org.omg.CORBA.portable.InputStream input, boolean little_endian) {
	 }

     /**
      * The stream is ignored and an empty message is returned.
      */
     public final static CloseConnectionMessage readCloseConnectionMessage(InputStream in) {
          return new CloseConnectionMessage();
     }

	 public final void write(OutputStream output, boolean little_endian) {
	 }

	 /**
	  * @see GIOPMessage#write(org.omg.CORBA.portable.OutputStream, boolean)
	  */
	 public final void write(org.omg.CORBA.portable.OutputStream output, boolean little_endian) {
	 }
}
