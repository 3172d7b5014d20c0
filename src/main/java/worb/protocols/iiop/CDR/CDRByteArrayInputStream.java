package worb.protocols.iiop.CDR;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * This class is a simple implementation of a CDR encoded ByteArrayInputStream.  It
 * makes extensive use of WORB's CDRInputStream for all CORBA CDR operations.
 */
public class CDRByteArrayInputStream
	extends 	CDRInputStream
{
	/**
	 * Constructor
	 * @param data - bytes to read from
	 */
	public CDRByteArrayInputStream( byte []data )
	{
		// The byte order and alignment offset are left at the CDRInputStream defaults.
		super.in = new ByteArrayInputStream( data );
	}

	/**
	 * Constructor
	 * @param data - bytes to read from
	 * @param byte_order - boolean flag denoting byte order for input stream
	 */
	public CDRByteArrayInputStream( byte []data, boolean byte_order )
	{
		super.in = new ByteArrayInputStream( data );
		super.byte_order = byte_order;
	}
	
	/**
	 * Constructor
	 * @param data - bytes to read from
	 * @param byte_order - boolean flag denoting byte order for input stream
	 * @param curr - offset within input stream for correct encoding alignment
	 */
	public CDRByteArrayInputStream( byte []data, boolean byte_order, int curr )
	{
		super.in = new ByteArrayInputStream( data );
		super.byte_order = byte_order;
		// curr is the position this data would have in an enclosing stream, so alignment padding
		// is computed relative to that position.
		super.curr = curr;
	}

	public int available()
		throws IOException
	{
		// This reports the bytes still unread in the backing array.
		return (((ByteArrayInputStream)in).available());
	}
	
}
