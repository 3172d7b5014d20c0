package worb.protocols.iiop;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import org.omg.CORBA.portable.InputStream;

import worb.protocols.iiop.CDR.CBoolean;
import worb.protocols.iiop.CDR.CDRByteArrayOutputStream;
import worb.protocols.iiop.CDR.CDRInputStream;
import worb.protocols.iiop.CDR.COctet;
import worb.protocols.iiop.CDR.CULong;

/**
 * Represents the structure of a GIOPMessageHeader
 *
 */
public class GIOPMessageHeader
     implements IIOPDebugFlags
     {

	 // octet magic [4]
	 byte			magic[] = new byte[4];

	 // GIOPVersion version;
	 IIOPVersion		version;

	 // unsigned char byte_order
	 CBoolean		byte_order;

	 // unsigned char message_type
	 COctet			message_type;

	 // unsigned long message_size
	 CULong			message_size;

	 /**
	  * Creates a header with the GIOP magic, version 1.0, big endian byte order and a message size of 0
	  */
	 public GIOPMessageHeader() {
		  magic[0] = 'G';
		  magic[1] = 'I';
		  magic[2] = 'O';
		  magic[3] = 'P';

		  // The no-argument constructor leaves message_type null. getMessageType, the is* tests
		  // and every write throw NullPointerException until read or setMessageType sets it.
		  version = new IIOPVersion((byte)1,
									(byte)0);

		  byte_order = new CBoolean(false);
		  message_size = new CULong(0);
	 }

	 /**
	  * Constructor - defines standard IIOP constant values used in the GIOPMessageHeader format<br>
	  * set the version to the specified <tt>aVersion</tt><br>
	  * set the message order to the specified <tt>isLittleEndian</tt><br>
	  * set the message type to the specified <tt>messageType</tt><br>
	  * set the message size (of the message body) to the specified <tt>messageSize</tt><br>
	  */
	 public GIOPMessageHeader(IIOPVersion aVersion,
								  boolean isLittleEndian,
								  int messageType,
								  long messageSize) {
		  magic[0] = 'G';
		  magic[1] = 'I';
		  magic[2] = 'O';
		  magic[3] = 'P';

		  version = aVersion;
		  // A messageSize above Integer.MAX_VALUE wraps in the int cast; 2147483648 becomes
		  // -2147483648.
		  message_size = new CULong((int)messageSize);
		  byte_order = new CBoolean(isLittleEndian);
		  message_type = new COctet((byte)messageType);
	 }

/*
 * methods for accessing the values of this GIOPMessageHeader
 */
	 /**
	  * @return byte order value this GIOPHeader. if <tt>true</tt> it is in little endian otherwise big endian.
	  */
	 public final boolean getByteOrder() {
		  return byte_order.value;
	 }

	 /**
	  * @return the value of this GIOPHeader magic. It should contain the letters GIOP in ASCII
	  */
	 public final String getMagic() {
		  // The magic bytes are decoded with the platform default charset; "GIOP" is plain ASCII.
		  return new String(magic);
	 }

	 /**
	  * @return the value of this GIOPHeader message size. The message size is the size of the message body after the
	  * GIOPHeader
	  */
	 public final long getMessageSize() {
		  return message_size.value;
	 }

	 /**
	  * @return the kind of message in this GIOPHeader
	  */
	 public final int getMessageType() {
		  return message_type.value;
	 }

	 /**
	  * @return IIOPVersion for this GIOPHeader
	  */
	 public final IIOPVersion getVersion() {
		  return version;
	 }

	 /**
	  * @return <tt>true</tt> if the Byte order is in Big Endian
	  */
	 public final boolean isBigEndian() {
		  return (byte_order.value == false);
	 }

	 /**
	  * @return <tt>true</tt> if the message type is <tt>CancelRequest</tt>, otherwise <tt>false</tt>
	  */
	 public final boolean isCancelRequest() {
		  return (message_type.value == GIOPModule.CancelRequest);
	 }

	 /**
	  * @return <tt>true</tt> if the message type is <tt>CloseConnection</tt>, otherwise <tt>false</tt>
	  */
	 public final boolean isCloseConnection() {
		  return (message_type.value == GIOPModule.CloseConnection);
	 }

	 /**
	  * @return <tt>true</tt> if the byte order is in little Endian
	  */
	 public final boolean isLittleEndian() {
		  return (byte_order.value == true);
	 }

	 /**
	  * @return <tt>true</tt> if the message type is <tt>LocateReply</tt>, otherwise <tt>false</tt>
	  */
	 public final boolean isLocateReply() {
		  return (message_type.value == GIOPModule.LocateReply);
	 }

	 /**
	  * @return <tt>true</tt> if the message type is <tt>LocateRequest</tt>, otherwise <tt>false</tt>
	  */
	 public final boolean isLocateRequest() {
		  return (message_type.value == GIOPModule.LocateRequest);
	 }

	 /**
	  * @return <tt>true</tt> if the message type is <tt>MessageError</tt>, otherwise <tt>false</tt>
	  */
	 public final boolean isMessageError() {
		  return (message_type.value == GIOPModule.MessageError);
	 }

	 /**
	  * @return <tt>true</tt> if the message type is <tt>Reply</tt>, otherwise <tt>false</tt>
	  */
	 public final boolean isReply() {
		  return (message_type.value == GIOPModule.Reply);
	 }

	 /**
	  * @return <tt>true</tt> if the message type is <tt>Request</tt>, otherwise <tt>false</tt>
	  */
	 public final boolean isRequest() {
		  return (message_type.value == GIOPModule.Request);
	 }


	 /**
	  * Prints a readable description of this GIOPMessageHeader to an <tt>OutputStream</tt>.
	  */
	 public final void print(OutputStream output) {
		  PrintWriter		pw = new PrintWriter(output);

		  pw.println(" Version " + ((version != null) ? (version.toString()):("null")));
		  pw.println(" Message Order : " + ((byte_order != null) ? ((byte_order.value) ? ("true") : ("false")) :("default")));
		  pw.println(" Message Size  : " + ((message_size != null) ? (message_size.value) :(-1)));
		  pw.flush();
	 }

	 /**
	  * Reads contents into this GIOPHeader from a given <tt>InputStream</tt>.
	  */
	 public final void read(InputStream input)
		  throws IOException {
		  // Four magic bytes plus these 8 (version 2, byte order 1, type 1, size 4) make the
		  // 12-byte GIOP header.
		  byte				buf[] = new byte[8];
		  int				i;

/*----- Read in the GIOP Magic field (4 bytes) -----*/
		  for (i=0; i<4; i++)
			   magic[i] = input.read_octet();
/*----- Read in the version, byte order, message type and message size fields (8 bytes) -----*/
		  for (i=0; i<8; i++)
			   buf[i] = input.read_octet();

		  ((CDRInputStream)input).reset();

/*----- Transform the read-in data into a ByteArrayInputStream -----*/
		  if ((magic[0] == 'G') &&
			  (magic[1] == 'I') &&
			  (magic[2] == 'O') &&
			  (magic[3] == 'P')) {

			   // This is reached only when the magic is GIOP. Otherwise, as at the end of the
			   // stream, no header came and an IOException is thrown below.
			   ByteArrayInputStream	data = new ByteArrayInputStream(buf);

/*----- Read in the IIOP version field (x bytes) -----*/

			   version = IIOPVersion.readIIOPVersion(data, false);

/*----- Read in the CBoolean byteorder field (1 byte) -----*/
			   byte_order = CBoolean.readCBoolean(data, false);
			   // The type is a single octet, so byte order does not affect it.
			   message_type = COctet.readCOctet(data, false);
			   // The size is the only field read with the byte order just decoded. Bytes 00 00 00
			   // 10 give 16 when big endian, and 10 00 00 00 give 16 when little endian.
			   message_size = CULong.readCULong(data, byte_order.value);
		  } else {
			   throw new IOException("no GIOP message header");
		  }
	 }

     /**
      * create a new GIOPMessageHeader and read in the requested data
      * @param in InputStream <tt>InputStream</tt> to read data from
      * @return a GIOPMessageHeader object which represents the read in data
      */
     public final static GIOPMessageHeader readGIOPMessageHeader(InputStream in)
          throws IOException {
          // A stream without the GIOP magic, or one that has ended, throws IOException.
          GIOPMessageHeader header = new GIOPMessageHeader();
          header.read(in);
          return header;
     }

     /**
      * Sets the byte_order field from the parameter byteorder
      * @param byteorder if <tt>false</tt> then set the internal CBoolean byte_order to Big Endian else set to little endian
      */
     public final void setByteOrder(boolean byteorder) {
          byte_order = new CBoolean(byteorder);
     }

     /**
      * set the <tt>byte_order</tt> flag to big endian ordering
      */
     public final boolean setByteOrderToBigEndian() {
          boolean successful = true;
          byte_order = new CBoolean(false);
          return successful;
     }

     /**
      * set the <tt>byte_order</tt> flag to little endian ordering
      */
     public final boolean setByteOrderToLittleEndian() {
          boolean successful = true;
          byte_order = new CBoolean(true);
          return successful;
     }

     /**
      * Sets the magic field from the parameter magic_init
      * @param magic_init			<tt>char []</tt> specifies new magic
      */
     public final boolean setMagic(char magic_init[]) {
          boolean successful = true;
          int i;

          for (i=0; i<4; i++) {
               // A shorter array changes only the leading bytes and a longer one is cut to 4. Each
               // char is narrowed to its low byte.
               if (i<magic_init.length)
                    magic[i] = (byte)magic_init[i];
          }
          return successful;
     }

     /**
      * sets the size of this GIOPMessageHeader
      * @param size set the size of the message body. this is the number of bytes of data sent following this GIOPMessageHeader
      */
     public final boolean setMessageSize(long size) {
          // The size is always accepted and this always returns true.
          boolean successful = true;
          message_size = new CULong(size);
          return successful;
     }

     /**
      * sets the type of message for this GIOPMessageHeader
      * @param messageTypeInit the <tt>GIOPModule</tt> type for the message
      */
     public final boolean setMessageType(short messageTypeInit) {
          boolean successful = true;
          message_type = new COctet((byte)messageTypeInit);
          return successful;
     }


     /**
      * sets the IIOP Version for this GIOPMessageHeader
      * @param majorInit major version of the GIOP Header
      * @param minorInit minor version of the GIOP Header
      */
     public final boolean setVersion(short majorInit, short minorInit) {
          boolean successful = true;
          version = new IIOPVersion((char)majorInit, (char)minorInit);
          return successful;
     }

     /**
      * Converts the data of this GIOPMessageHeader to the <tt>byte[]</tt> representation
      * of its data. The <tt>byte[]</tt> representation of this GIOPMessageHeader is returned
      * in the same byte order as it was read in.
      */
     public final byte[] toByteArray() {
          // The stream uses the header's own byte order, which write(OutputStream) also uses for
          // the size. The result is null if writing fails.
          CDRByteArrayOutputStream	data = new CDRByteArrayOutputStream(byte_order.value);
          byte[] result = null;
          try {
               write(data);
               result = data.toByteArray();
          } catch (IOException e) {
          }
          return result;
     }

     /**
      * writes the contents of this GIOPMessageHeader to the <tt>OutputStream</tt> instance in
      * its byte order with version 1.0, followed by <tt>data</tt> if it is not null.
      */
     public final void write(OutputStream output, byte[] data)
          throws IOException {

          output.write(magic[0]);
          output.write(magic[1]);
          output.write(magic[2]);
          output.write(magic[3]);
          byte[]			my_version = version.toString().getBytes();

          // version
          output.write(1);
          output.write(0);

          // The size is encoded in the header's byte order: 16 goes out as 00 00 00 10 big
          // endian, 10 00 00 00 little endian.
          byte_order.write(output, false);
          message_type.write(output, false);

          message_size.write(output, byte_order.value);

          // data is appended unchanged. The caller keeps message_size equal to its length.
          if (data != null) {
               output.write(data);
          }
     }

     /**
      * write the headers data out to the OutputStream
      * @param output CORBA OutputStream
      */
     public final void write(org.omg.CORBA.portable.OutputStream output)
		  throws IOException {

		  output.write_octet(magic[0]);
		  output.write_octet(magic[1]);
		  output.write_octet(magic[2]);
		  output.write_octet(magic[3]);

		  String my_version_string = new String(magic);
		  version.write(output);

		  byte_order.write(output);
		  message_type.write(output);

		  // The size uses the order named by byte_order, so a reader that decodes the flag first
		  // reads it back correctly.
		  message_size.write(output, byte_order.value);
	 }

     /**
      * @param output write this GIOPMessageHeader into the specified <tt>OutputStream<tt> in the specified byte order, followed by the message body
	  * @param little_endian if <tt>true</tt> write in little endian, if <tt>false</tt> write in big endian
      */
     public final void write(org.omg.CORBA.portable.OutputStream output, boolean little_endian, byte[] data)
          throws IOException {

          output.write_octet(magic[0]);
          output.write_octet(magic[1]);
          output.write_octet(magic[2]);
          output.write_octet(magic[3]);

          version.write(output); //version

          // The flag written comes from little_endian, not from the byte_order field, so it always
          // matches how the size is encoded below.
          CBoolean my_little_endian = new CBoolean(little_endian);

          my_little_endian.write(output);

          message_type.write(output);

          message_size.write(output, little_endian);

          // Exactly message_size bytes are copied. A shorter data array throws
          // ArrayIndexOutOfBoundsException, extra bytes are dropped, and a size of 0 writes no
          // body.
          for (int i=0; i<message_size.value; i++) {
			   output.write_octet(data[i]);
          }
     }
}
