package worb.protocols.iiop.CDR;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * This class is a simple implementation of a CDR encoded ByteArrayOutputStream.  It
 * makes extensive use of WORB's CDROutputStream for all CORBA CDR operations.
 */
public class CDRByteArrayOutputStream
	extends 	CDROutputStream
{
	/**
	 * Constructor
	 */
	public CDRByteArrayOutputStream()
	{
		super.out = new ByteArrayOutputStream();
	}
	
	/**
	 * Constructor
	 * @param curr - offset within output stream for correct encoding alignment
	 */
	public CDRByteArrayOutputStream( int curr )
	{
		super.out = new ByteArrayOutputStream();
		// This sets the inherited alignment offset, the same field that super.curr names.
		this.curr = curr;
	}

	/**
	 * Constructor
	 * @param byte_order - boolean flag denoting byte order for output stream
	 */
	public CDRByteArrayOutputStream( boolean byte_order )
	{
		super.out = new ByteArrayOutputStream();
		super.byte_order = byte_order;
	}
	
	/**
	 * Constructor
	 * @param byte_order - boolean flag denoting byte order for output stream
	 * @param curr - offset within output stream for correct encoding alignment
	 */
	public CDRByteArrayOutputStream( boolean byte_order, int curr )
	{
		super.out = new ByteArrayOutputStream();
		super.byte_order = byte_order;
		super.curr = curr;
	}

	public final void flush()
		throws IOException
	{
		// A ByteArrayOutputStream keeps all bytes in memory, so flushing it sends nothing
		// anywhere.
		if (out != null)
			out.flush();
	}
	
	public final byte [] toByteArray()
	{
		// This returns a new copy of the bytes written so far. Later writes do not change an array
		// already returned.
		return (((ByteArrayOutputStream)out).toByteArray());
	}


	public final String toString()
	{
		// The bytes are decoded with the platform default charset, so binary CDR data will not
		// read as meaningful text.
		return (((ByteArrayOutputStream)out).toString());
	}
}
