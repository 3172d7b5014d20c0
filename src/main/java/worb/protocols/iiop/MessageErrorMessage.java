/*
 * Models a GIOP message error, which carries no body: the readers consume nothing and the writers
 * emit nothing, so only the message header matters.
 */
package worb.protocols.iiop;

import java.io.InputStream;
import java.io.OutputStream;

public class MessageErrorMessage extends GIOPMessage {

  public MessageErrorMessage() {

  }

  public void read(InputStream in, boolean byteOrder) {

  }

  public void read(org.omg.CORBA.portable.InputStream in, boolean byteOrder) {
  }

  public static MessageErrorMessage readMessageErrorMessage(InputStream in) {


    return new MessageErrorMessage();

  }

  public void write(OutputStream out, boolean byteOrder) {

  }

  public void write(org.omg.CORBA.portable.OutputStream out, boolean byteOrder) {

  }


}
