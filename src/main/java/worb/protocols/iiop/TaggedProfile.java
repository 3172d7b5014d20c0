package worb.protocols.iiop;

import java.io.IOException;
import java.io.OutputStream;

import org.omg.CORBA.portable.InputStream;

import worb.protocols.iiop.CDR.CDRByteArrayInputStream;
import worb.protocols.iiop.CDR.CDRInputStream;
import worb.protocols.iiop.CDR.CULong;
import worb.protocols.iiop.CDR.OctetSequence;

/**
 * This object represents a Tagged Profile of an IOR describe by OMG.  It is used
 * during marshalling of an IOR.
 */
public	class	TaggedProfile
	implements IIOPDebugFlags
{
	/**
	 * These are the raw profile tag values that getTag returns for comparison.
	 */
	public final static int TAG_INTERNET_IOP = 0;
	public final static int TAG_MULTIPLE_COMPONENTS = 1;


	/**
	 * This field represents the unsigned tag for the profile within the IOR.
	 */
	CULong	tag;
	
	/**
	 * This field represents the raw encapsulated data for the profile.
	 */
	OctetSequence	profile_data;
	
	/**
	 * Constructor
	 */
	public TaggedProfile()
	{
	}
	
	/**
	 * Constructor
	 * @param tag - The CULong tag for this profile
	 * @param profile_data - The raw data for the profile
	 */
	public TaggedProfile( CULong tag, OctetSequence profile_data )
	{
		this.tag = tag;
		this.profile_data = profile_data;
	}

	/**
	 * This operation decodes the profile data as a profile body and dumps it
	 * to standard output.  The supplied stream is not used.
	 * @param out - OutputStream supplied by the caller
	 */
	public final void dump( java.io.OutputStream out )
	{
		// When no profile data is set, nothing is printed.
		if (profile_data != null)
		{
			byte [] data = profile_data.value;
			/* the first octet of the encapsulation holds the byte order */
			boolean	isLittle = (profile_data.value[0]>0);
			// The reader is built over the whole encapsulation, including the byte-order octet
			// tested above.
			CDRInputStream in = new CDRByteArrayInputStream(
				data,isLittle);

			// The fields are read in the order version, host, port, object key. Each read advances
			// the stream, so this order must not change. Each version part is narrowed to its low
			// 8 bits.
			IIOPVersion version = 
				new IIOPVersion((byte)in.read_short(),(byte)in.read_short());
			String	host = in.read_string();
			// The port is held in a Java short, so values above 32767 appear negative. For
			// example, 40000 reads as -25536.
			short	port = in.read_ushort();
			OctetSequence	objectKey = OctetSequence.readOctetSequence(in,isLittle);
			ProfileBody pb = new ProfileBody(
				version,host,port,objectKey);
			if (pb != null)
				pb.dump(System.out);
		}
	}


	/**
	 * This operation is used to retrieve a reference to the objects profile data
	 * @return The OctetSequence of the objects raw profile or null
	 */
	public final OctetSequence getProfileData()
	{
		// This returns the stored reference itself, not a copy, or null when unset.
		return (profile_data!=null)? profile_data : null;
	}

	/**
	 * This operation is used to retrieve a reference to the objects tag value.
	 * @return The CULong value for the object tag or -1 if it is not set.
	 */
	public final int getTag()
	{
		return (tag!=null)? tag.value : -1;
	}
	
	/**
	 * This operation reads the tag and profile data from the provided InputStream.
	 * @param in - InputStream to set this object from
	 * @throws IOException - thrown in the case of I/O exception within the stream.
	 */
	public final void read( InputStream in )
		throws IOException
	{
		// The tag and the profile data are replaced with new objects.
		tag = new CULong(in.read_ulong());
		profile_data = new OctetSequence();
		profile_data.read( in );
	}

	/**
	 * This operation reads a TaggedProfile from the provided InputStream.  Upon
	 * marshalling, this operation will inspect boolean flag to determine how to parse
	 * the ordinals within the stream.
	 * @param in - InputStream to really read object from
	 * @param isLittleEndian - Boolean determining ordinal input encoding
	 * @throws IOException - thrown in the case of I/O exception within the stream.
	 */
	public final void read( InputStream in, boolean isLittleEndian )
		throws IOException
	{
		// The tag is read first, matching the order write uses.
		tag = new CULong(0);
		tag.read( in, isLittleEndian );
		profile_data = new OctetSequence();
		profile_data.read( in, isLittleEndian );
	}

	/**
	 * This method operates exactly as described for marshalling Big endian
	 * encoding.
	 * @param in - InputStream to set this object from
	 * @throws IOException - thrown in the case of I/O exception within the stream.
	 */
	public final void readBig( InputStream in )
		throws IOException
	{
		tag.readBig( in );
		profile_data.readBig( in );
	}

	/**
	 * This method operates exactly as described for marshalling Little endian
	 * encoding.
	 * @param in - InputStream to set this object from
	 * @throws IOException - thrown in the case of I/O exception within the stream.
	 */
	public final void readLittle( InputStream in )
		throws IOException
	{
		tag.readLittle( in );
		profile_data.readLittle( in );
	}

	/**
	 * This operation can be used to read a TaggedProfile from a provided
	 * InputStream.
	 * @param in - InputStream to really read object from
	 */
	public final static TaggedProfile readTaggedProfile( InputStream in )
	{
		// This reads with the stream's own encoding: an unsigned long tag, then the octet
		// sequence.
		CULong tag = new CULong(in.read_ulong());
		OctetSequence profileData = OctetSequence.readOctetSequence(in);
		return new TaggedProfile( tag, profileData );
	}


	/**
	 * This operation reads a TaggedProfile from the provided InputStream.  Upon
	 * marshalling, this operation will inspect boolean flag to determine how to parse
	 * the ordinals within the stream.  
	 * @param in - InputStream to really read object from
	 * @param isLittleEndian - Boolean determining ordinal input encoding
	 */
	public final static TaggedProfile readTaggedProfile( InputStream in, 
		boolean isLittleEndian )
	{
		// The same byte order is applied to both the tag and the profile data.
		CULong tag = 
			CULong.readCULong( in, isLittleEndian );
		OctetSequence profileData = OctetSequence.readOctetSequence( in, 
			isLittleEndian );

		return new TaggedProfile( tag, profileData );
	}


	/**
	 * This operation is used to write the object to the OutputStream.
	 * @param out - The OutputStream for writing
	 * @throws IOException - thrown if the I/O exception was encountered.
	 */
	public final void write( org.omg.CORBA.portable.OutputStream out )
		throws IOException
	{
		// The tag goes out before the profile data, which is the order every read method expects.
		tag.write( out );
		profile_data.write( out );
	}
	
	/**
	 * This operation is used to write the object to the OutputStream.  It will write
	 * the object in Little or Big endian mode, dependent upon the boolean flag passed
	 * to the method.
	 * @param out - The OutputStream for writing
	 * @param isLittleEndian - boolean flag for determining marshall mode.
	 * @throws IOException - thrown if the I/O exception was encountered.
	 */
	public final void write( org.omg.CORBA.portable.OutputStream out, boolean isLittleEndian )
		throws IOException
	{
		tag.write( out, isLittleEndian );
		profile_data.write( out, isLittleEndian );
	}

	/**
	 * This operation is used to write the object in Big endian to the OutputStream.
	 * @param out - The OutputStream for writing
	 */
	public final void writeBig( org.omg.CORBA.portable.OutputStream out )
	{
		// This is always big endian, whatever order the profile was read in.
		tag.writeBig( out );
		profile_data.writeBig( out );
	}
	
	/**
	 * This operation is used to write the object in Little endian to the OutputStream.
	 * @param out - The OutputStream for writing
	 */
	public final void writeLittle( org.omg.CORBA.portable.OutputStream out )
	{
		// This is always little endian, whatever order the profile was read in.
		tag.writeLittle( out );
		profile_data.writeLittle( out );
	}
}
