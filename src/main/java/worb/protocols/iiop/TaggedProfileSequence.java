package worb.protocols.iiop;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.InputStream;

import worb.protocols.iiop.CDR.CULong;

/**
 * This class represents a Sequence of TaggedProfile objects which can be used
 * within the configuration of an IOR.
 */
public	class	TaggedProfileSequence
	implements IIOPDebugFlags
{

	/**
	 * The number of TaggedProfile objects within the sequence.
	 */
	CULong	num_of_elements;
	
	/**
	 * The array of TaggedProfile objects within the sequence.
	 */
	TaggedProfile[]	_data;
	
	/**
	 * Constructor
	 */
	public TaggedProfileSequence()
	{
	}

	/**
	 * Constructor
	 * @param tp - Array of TaggedProfile objects to use as the sequence
	 */
	public TaggedProfileSequence( TaggedProfile[] tp )
	{
		// The count is taken from the array length, and the write methods loop over this count.
		num_of_elements = new CULong(tp.length);
		_data = tp;
	}
	


	/**
	 * This operation prints the number of profiles to standard output and asks
	 * each TaggedProfile within the sequence to dump its contents.
	 * @param out - OutputStream passed on to each profile's dump operation.
	 */
	public void dump( java.io.OutputStream out )
	{
		// The header always goes to standard output. The supplied stream is only passed on to each
		// profile.
		System.out.print(" Number of Profiles : ");
		// NONE is printed when no count was ever set, as after the default constructor.
		if (num_of_elements != null)
			System.out.println(num_of_elements.value);
		else
			System.out.println("NONE");
		if (_data != null)
		{
			for (int i=0;i<_data.length; i++)
			{
				// This loop uses the array length, not the stored count.
				_data[i].dump(out);
			}
		}
	}

	/**
	 * This method is used to returned the number of element within the sequence.
	 * @return The number of elements in the sequence
	 */
	public final int getNumberOfElements()
	{
		// An unset count reports 0 elements.
		return (num_of_elements!=null)? num_of_elements.value : 0;
	}
	
	/**
	 * This operation is used to retrieve a specific index within the sequence and return
	 * a TaggedProfile.
	 * @param idx - The index of the element within the sequence.
	 * @return The TaggedProfile at the specified index or null
	 */
	public final TaggedProfile getTaggedProfileIndex( int idx )
	{
		TaggedProfile tp = null;
	
		// _data must be set before this is called. An index outside the array gives null instead
		// of an exception.
		if (idx>=0 && idx<_data.length)
		{
			tp = _data[idx];
		}
		return tp;
	}
	
	/**
	 * This operation reads the sequence length and its TaggedProfile objects
	 * from the provided InputStream.
	 * @param in - InputStream to set this objects contents
	 */
	public final void read( InputStream in )
	{
		// A fresh count object is created here, so this works after the default constructor,
		// unlike the other read methods.
		num_of_elements = new CULong(in.read_ulong());
		// A null byte order makes each profile read with the stream's own encoding.
		_data = readProfiles( in, num_of_elements.value, null );
	}
	
	/**
	 * This operation reads a TaggedProfileSequence from the provided InputStream.  Upon
	 * marshalling, the parsing will occur in Big endian mode, unless the boolean flag
	 * is set.
	 * @param in - InputStream to set this objects contents
	 * @param isLittleEndian - Boolean flag for determining marshaling behaviour
	 */
	public final void read( InputStream in, boolean isLittleEndian )
	{
		// This reads into the existing count object, so one must already be set.
		num_of_elements.read( in, isLittleEndian );
		_data = readProfiles( in, num_of_elements.value, Boolean.valueOf( isLittleEndian ) );
	}
	
	/**
	 * This method operates the same as described for Big endian marshalling.
	 * @param in - InputStream to set this objects contents
	 */
	public final void readBig( InputStream in )
	{
		num_of_elements.readBig( in );
		_data = readProfiles( in, num_of_elements.value, Boolean.FALSE );
	}
	
	/**
	 * This method operates the same as described for Little endian marshalling.
	 * @param in - InputStream to set this objects contents
	 */
	public final void readLittle( InputStream in )
	{
		num_of_elements.readLittle( in );
		_data = readProfiles( in, num_of_elements.value, Boolean.TRUE );
	}


	/**
	 * This operation can be used to read a TaggedProfileSequence from the provided
	 * InputStream.
	 * @param in - InputStream to really read a TaggedProfileSequence object from
	 */
	public final static TaggedProfileSequence readTaggedProfileSequence( InputStream in )
	{
		CULong num = new CULong(in.read_ulong());
		TaggedProfile [] profiles = readProfiles( in, num.value, null );
		return new TaggedProfileSequence( profiles );
	}

	/**
	 * This operation can be used to read a TaggedProfileSequence from the provided
	 * InputStream.  Upon marshalling, this operation will inspect boolean flag to 
	 * determine how to parse the ordinals within the stream.
	 * @param in - InputStream to really read a TaggedProfileSequence object from
	 * @param isLittleEndian - Boolean determining which encoding to parse ordinals
	 */
	public final static TaggedProfileSequence readTaggedProfileSequence( 
		InputStream in, boolean isLittleEndian )
	{
		CULong num = CULong.readCULong( in, isLittleEndian );
		TaggedProfile [] profiles = 
			readProfiles( in, num.value, Boolean.valueOf( isLittleEndian ) );
		return new TaggedProfileSequence( profiles );
	}

	/**
	 * Reads the given number of TaggedProfile objects from the stream, growing
	 * the result only as profiles are actually read.  A null byte order reads
	 * each profile using the stream's own encoding.
	 */
	private static TaggedProfile [] readProfiles( InputStream in, int count,
		Boolean isLittleEndian )
	{
		// MARSHAL is unchecked, which lets these non-throwing read methods reject a negative
		// count.
		if (count < 0)
			throw new MARSHAL( "Invalid profile sequence length: " + count );
		// The starting capacity is capped at 16, so a large declared count does not allocate
		// before its profiles are actually read.
		ArrayList<TaggedProfile> list = new ArrayList<TaggedProfile>( Math.min( count, 16 ) );
		for (int i=0;i<count;i++)
		{
			// A null byte order selects the reader that follows the stream's encoding. Otherwise
			// the given order is forced.
			if (isLittleEndian == null)
				list.add( TaggedProfile.readTaggedProfile( in ) );
			else
				list.add( TaggedProfile.readTaggedProfile( in, isLittleEndian.booleanValue() ) );
		}
		return list.toArray( new TaggedProfile[list.size()] );
	}


	/**
	 * This operation will output a TaggedProfileSequence to the provided OutputStream.
	 * @param out The OutputStream to use during data marshalling
	 */
	public final void write( org.omg.CORBA.portable.OutputStream out )
		throws IOException
	{
		num_of_elements.write( out );
		// The loop runs to the stored count, so _data must hold at least that many profiles.
		for (int i=0;i<num_of_elements.value;i++)
		{
			_data[i].write( out );
		}
	}
	
	/**
	 * This operation will output a TaggedProfileSequence to the provided OutputStream.
	 * Upon writting, this operation will inspect boolean flag to determine how to
	 * encode the ordinals within the stream.
	 * @param out The OutputStream to use during data marshalling
	 * @param isLittleEndian - Boolean to determain endianess of ordinals
	 */
	public final void write( org.omg.CORBA.portable.OutputStream out, boolean isLittleEndian )
		throws IOException
	{
		num_of_elements.write( out, isLittleEndian );
		for (int i=0;i<num_of_elements.value;i++)
			_data[i].write( out, isLittleEndian );
	}

	/**
	 * This operation will output a TaggedProfileSequence to the provided OutputStream.
	 * No matter how the object was previously instantiated, marshalls data in Big
	 * endian format
	 * @param out The OutputStream to use during data marshalling
	 */
	public final void writeBig( org.omg.CORBA.portable.OutputStream out )
	{
		// This is always big endian, no matter how the sequence was built or read.
		num_of_elements.writeBig( out );
		for (int i=0;i<num_of_elements.value;i++)
			_data[i].writeBig( out );
	}
	
	/**
	 * This operation will output a TaggedProfileSequence to the provided OutputStream.
	 * No matter how the object was previously instantiated, marshalls data in Little
	 * endian format
	 * @param out The OutputStream to use during data marshalling
	 */
	public final void writeLittle( org.omg.CORBA.portable.OutputStream out )
		throws IOException
	{
		// This is always little endian, no matter how the sequence was built or read.
		num_of_elements.writeLittle( out );
		for (int i=0;i<num_of_elements.value;i++)
			_data[i].writeLittle( out );
	}
}
