package worb.protocols.iiop.CDR;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * This class represents a Char value as defined by OMG's CORBA protocol
 * documentation and its corresponding data type CDR definition.
 */
public class CChar implements CDRDebugFlags
{
    public char value;


    public CChar(byte value)
    {
		this.value = (char)value;
    }


    public CChar(char val)
    {
		value = val;
    }


    public CChar(Character value)
    {
		this.value = value.charValue();
    }


    public static void main(String [] args)
    {
    	CChar cc = new CChar('\u000f');
    	CChar cc2 = new CChar('\u00d3');
    	CChar cc3 = new CChar('\u0080');

    	System.out.println("The value is");
    	PrintStream out = System.out;
    	try
    	{
    		cc.write( out, true );
    		cc.write( out, false );
    		cc2.write( out, true );
    		cc2.write( out, false );
    		cc3.write( out, true );
    		cc3.write( out, false );
    	}
    	catch (java.io.IOException ioe)
    	{
    		/* exception swallered !!
    		 */
    	}
    	System.out.println();
    }

    public static final void printByte(byte b)
    {
    	int mask = 1;

    	for (int i=7;i>=0;i--)
    	{
    		if ((b & ((mask<<i))) != 0)
    			/* we have a set bit !!
    			 */
    			System.out.print('1');
    		else
    			System.out.print('0');
    	}
    	System.out.println();
    }

    public static final void printByte(byte [] b)
    {
    	for (int i=0;i<b.length;i++)
    		printByte(b[i]);
    }

	/**
	 * This operation is used to read marshalled data in from a provided InputStream
	 * instance.
	 * @param in - InputStream for reading data
	 * @throws IOException - in the case of an IO error whilst reading stream
	 */
	public final void read( InputStream in )
		throws IOException
	{
		readBig( in );
	}    


	/**
	 * This operation is used to read marshalled data in from a provided InputStream
	 * instance.
	 * @param in - InputStream for reading data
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
	 */
	public final void read( org.omg.CORBA.portable.InputStream in, boolean isLittleEndian )
	{
		value = in.read_char();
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
		int c = in.read();
		if (c < 0)
			throw new java.io.EOFException();
		value = (char)c;
	}


	/**
	 * This operation is used to read marshalled data in from a provided InputStream
	 * instance.
	 * @param in - InputStream for reading data
	 */
	public final void readBig( org.omg.CORBA.portable.InputStream in )
	{
		value = in.read_char();
	}


	/**
	 * This operation is used to read marshalled data in from a provided InputStream
	 * instance.
	 * @param in - InputStream for reading data
	 * @throws IOException - in the case of an IO error whilst reading stream
	 */
	public final static CChar readCChar( InputStream in, boolean isLittleEndian )
		throws IOException
	{
		CChar cb = new CChar((byte)0);
		cb.read( in, isLittleEndian );
		return cb;
	}


	/**
	 * This operation is used to read marshalled data in from a provided InputStream
	 * instance.
	 * @param in - InputStream for reading data
	 */
	public final static CChar readCChar( org.omg.CORBA.portable.InputStream in, boolean isLittleEndian )
	{
		CChar cb = new CChar((byte)0);
		cb.read( in, isLittleEndian );
		return cb;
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
		// a single byte reads the same in either order
		readBig(in);
	}
	

	/**
	 * This operation is used to read marshalled data in from a provided InputStream
	 * instance.
	 * @param in - InputStream for reading data
	 */
	public final void readLittle( org.omg.CORBA.portable.InputStream in )
	{
		value = in.read_char();
	}


    /**
     * Reverses the bit order within a byte.
     */
    public static final byte swap(byte byt){
	char b = (char)byt;
	char swapped = (char)0;

	int mask = (char)1;
	char ch,md,md2;

	for (int i=0;i<8;i++){
		md = (char)(mask<<i);
		ch = (char)(md & b);
		if ((7-(2*i))>0)
			md2 = (char)(ch <<(7-(2*i)));
		else
			md2 = (char)(ch >>((2*i)-7));
		swapped |= md2;
	}
	return (byte)swapped;
    }

    public static final String toBinaryString(byte b){
	StringBuffer bff = new StringBuffer();
	int mask = 1;

        for (int i=7;i>=0;i--){
          if ((b & ((mask<<i))) != 0){
             /* we have a set bit !!
             */
        	bff.append("1");
          }else{
	       bff.append("0");
          }
       }
       return bff.toString();
    }
    
    
	/**
	 * This operation is used to marshall object to an OutputStream
	 * @param out - OutputStream to output marshalled data
	 * @throws IOException - in the case of an IO error during output
	 */
	public final void write( OutputStream out )
		throws IOException
	{
		writeBig( out );
	}
    
    
	/**
	 * This operation is used to marshall object to an OutputStream
	 * @param out - OutputStream to output marshalled data
	 * @throws IOException - in the case of an IO error during output
	 */
	public final void write( OutputStream out, boolean isLittleEndian )
		throws IOException
	{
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
		out.write_char( value );
	}



	/**
	 * This operation is used to marshall object to an OutputStream
	 * @param out - OutputStream to output marshalled data
	 */
	final void write( org.omg.CORBA.portable.OutputStream out, boolean isLittleEndian )
	{
		out.write_char( value );
	}




	/**
	 * This operation is used to marshall object to an OutputStream
	 * @param out - OutputStream to output marshalled data
	 * @throws IOException - in the case of an IO error during output
	 */
	final void writeBig( OutputStream out )
		throws IOException
	{
		out.write( (byte)value );
	}


	/**
	 * This operation is used to marshall object to an OutputStream
	 * @param out - OutputStream to output marshalled data
	 */
	final void writeBig( org.omg.CORBA.portable.OutputStream out )
	{
		out.write_char( value );
	}


	/**
	 * This operation is used to marshall object to an OutputStream
	 * @param out - OutputStream to output marshalled data
	 * @throws IOException - in the case of an IO error during output
	 */
	final void writeLittle( OutputStream out )
		throws IOException
	{
		final int mask = 0x1;

		out.write( (byte)value );
	}



	/**
	 * This operation is used to marshall object to an OutputStream
	 * @param out - OutputStream to output marshalled data
	 */
	final void writeLittle( org.omg.CORBA.portable.OutputStream out )
	{
		out.write_char( value );
	}
}
