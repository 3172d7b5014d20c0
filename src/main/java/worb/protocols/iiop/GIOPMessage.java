package worb.protocols.iiop;

import java.io.IOException;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * GIOPMessage
 *
 */
abstract public class GIOPMessage {

	/**
	 * A little_endian of true means little endian and false means big endian, the same as in
	 * write.
	 */
	abstract public void read(InputStream input, boolean little_endian)
		 throws IOException;

	/**
	 * @param output write this GIOPMessage to the specified <tt>OutputStream</tt> in the specified byte order
	 * @param little_endian byte order to write this GIOPMessage in.
	 *			If it is <tt>false</tt> then write in Big endian, if it is <tt>true</tt> then write in little endian
	 * @exception IOException if an error occurs while writing to the <tt>OutputStream</tt>
	 */
	abstract public void write(OutputStream output, boolean little_endian)
		 throws IOException;

}
