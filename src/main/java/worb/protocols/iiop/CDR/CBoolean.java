package worb.protocols.iiop.CDR;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class represents a boolean value as defined by OMG's CORBA
 * protocol documentation and its corresponding data type CDR definition.
 */
public class CBoolean
	implements CDRDebugFlags
{
    public boolean value;


    public CBoolean(byte value)
    {
		// Only positive values count as true. Zero and negative bytes are false, so (byte)0x80
		// (-128) gives false.
		this.value = (value>0)? true : false;
    }


    public CBoolean(char value){
    	// A char is unsigned, so any nonzero char is true.
    	this.value = (value>0)? true : false;
	}

	public CBoolean(int value)
	{
		this.value = (value>0)? true : false;
	}

    public CBoolean(Boolean value){
    	// The Boolean must not be null, since it is unboxed here.
    	this.value = value.booleanValue();
    }
	
	public CBoolean(short value)
	{
		this.value = (value>0)? true : false;
	}
	
	public CBoolean(boolean value)
	{
		this.value = value;
	}
	
	/**
	 * This operation is used for testing purposes only.
	 */
   public static void main(String [] args)
    {
    	// The main method writes raw 0x01 and 0x00 octets to standard output, not readable text.
    	CBoolean cb = new CBoolean(true);
    	CBoolean cb2 = new CBoolean(false);
    	
    	System.out.println("The value is");
    	try
    	{
    		cb.write( System.out, true );
    		cb.write( System.out, false );
    		cb2.write( System.out, true );
    		cb2.write( System.out, false );
    	}
    	catch (java.io.IOException ioe)
    	{
    		/* exception swallered !!
    		 */
    	}
    	System.out.println();
    }

	/**
	 * This operation is used to read marshalled data in from a provided InputStream
	 * instance.
	 * @param in - InputStream for reading data
	 * @param isLittleEndian - Denotes whether to read data in Big or Little endian mode
	 * @throws IOException - in the case of an IO error whilst reading stream
	 */
	public final void read( InputStream in, boolean isLittleEndian )
		throws IOException
	{
		if (isLittleEndian)
			readLittle( in );
		else
			readBig( in );
	}    


	/**
	 * This operation is used to read marshalled data in from a provided InputStream
	 * instance.
	 * @param in - InputStream for reading data
	 * @param isLittleEndian - Ignored; the stream decides the encoding
	 */
	public final void read( org.omg.CORBA.portable.InputStream in, boolean isLittleEndian )
	{
		// The flag is ignored here; the CORBA stream applies its own encoding.
		value = in.read_boolean();
	}    


	/**
	 * This operation is used to read marshalled data in from a provided InputStream
	 * instance.
	 * @param in - InputStream for reading data
	 * @throws IOException - in the case of an IO error whilst reading stream
	 */
	public final void readBig( InputStream in )
		throws IOException
	{
		int i;
		
		// The cast keeps end of stream (-1) as -1. That value, like any byte other than 0 or 1,
		// leaves value unchanged.
		i = (byte)in.read();
		
		if (i == (byte)1)
			value = true;
		if (i == (byte)0)
			value = false;
	}
	

	/**
	 * This operation is used to read marshalled data in from a provided InputStream
	 * instance.
	 * @param in - InputStream for reading data
	 */
	public final void readBig( org.omg.CORBA.portable.InputStream in )
	{
		value = in.read_boolean();
	}
	

	/**
	 * This operation is used to read marshalled data in from a provided InputStream
	 * instance.
	 * @param in - InputStream for reading data
	 * @throws IOException - in the case of an IO error whilst reading stream
	 */
	public final static CBoolean readCBoolean( InputStream in, boolean isLittleEndian )
		throws IOException
	{
		// The result starts false, so an unrecognised byte reads back as false.
		CBoolean cb = new CBoolean((byte)0);
		cb.read( in, isLittleEndian );
		return cb;
	}


	/**
	 * This operation is used to read marshalled data in from a provided InputStream
	 * instance.
	 * @param in - InputStream for reading data
	 */
	public final static CBoolean readCBoolean( org.omg.CORBA.portable.InputStream in,
		boolean isLittleEndian )
	{
		return new CBoolean( in.read_boolean() );
	}

	/**
	 * This operation is used to read marshalled data in from a provided InputStream
	 * instance.
	 * @param in - InputStream for reading data
	 * @throws IOException - in the case of an IO error whilst reading stream
	 */
	public final void readLittle( InputStream in )
		throws IOException
	{
		int i;
		
		// A boolean is a single octet, so the little-endian read is byte for byte the same as the
		// big-endian one.
		i = (byte)in.read();
		
		if (i == (byte)1)
			value = true;
		if (i == (byte)0)
			value = false;
	}
	

	/**
	 * This operation is used to read marshalled data in from a provided InputStream
	 * instance.
	 * @param in - InputStream for reading data
	 */
	public final void readLittle( org.omg.CORBA.portable.InputStream in )
	{
		value = in.read_boolean();
	}
	


	/**
	 * This operation is used to marshall object to an OutputStream
	 * @param out - OutputStream to output marshalled data
	 * @throws IOException - in the case of an IO error during output
	 */
	public final void write( OutputStream out, boolean isLittleEndian )
		throws IOException
	{
		// Both branches emit the same single octet; byte order does not affect a boolean.
		if (isLittleEndian)
			writeLittle( out );
		else
			writeBig( out );
	}


	/**
	 * This operation is used to marshall object to an OutputStream
	 * @param out - OutputStream to output marshalled data
	 */
	public final void write( org.omg.CORBA.portable.OutputStream out )
	{
		out.write_boolean( value );
	}



	/**
	 * This operation is used to marshall object to an OutputStream
	 * @param out - OutputStream to output marshalled data
	 */
	public final void write( org.omg.CORBA.portable.OutputStream out, boolean isLittleEndian )
	{
		out.write_boolean( value );
	}




	/**
	 * This operation is used to marshall object to an OutputStream
	 * @param out - OutputStream to output marshalled data
	 * @throws IOException - in the case of an IO error during output
	 */
	final void writeBig( OutputStream out )
		throws IOException
	{
		// True is written as 1 and false as 0, the only two octets the raw read methods recognise.
		out.write( (value)? (byte)1 : (byte)0 );
	}


	/**
	 * This operation is used to marshall object to an OutputStream
	 * @param out - OutputStream to output marshalled data
	 */
	public final void writeBig( org.omg.CORBA.portable.OutputStream out )
	{
		out.write_boolean( value );
	}


	/**
	 * This operation is used to marshall object to an OutputStream
	 * @param out - OutputStream to output marshalled data
	 * @throws IOException - in the case of an IO error during output
	 */
	final void writeLittle( OutputStream out )
		throws IOException
	{
		out.write( (value)? (byte)1 : (byte)0 );
	}



	/**
	 * This operation is used to marshall object to an OutputStream
	 * @param out - OutputStream to output marshalled data
	 */
	public final void writeLittle( org.omg.CORBA.portable.OutputStream out )
	{
		out.write_boolean( value );
	}

}
