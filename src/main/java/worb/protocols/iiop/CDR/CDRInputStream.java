/*
 * Decodes CDR-encoded CORBA values from a wrapped java.io.InputStream. It tracks the stream
 * position in curr and pads it to each value's natural boundary. Every typed reader skips padding
 * to a multiple of the value size, hands the current byte_order flag to a CDR helper class, then
 * advances curr by the bytes that helper consumed. Object references are rebuilt from a repository
 * id and the first IIOP profile, whose encapsulation carries its own byte order, and are then
 * resolved through the ORB. I/O failures in the primitive readers surface as MARSHAL; those in
 * padding, Principal, TypeCode and object reading are swallowed.
 */
package worb.protocols.iiop.CDR;

import java.io.IOException;
import java.math.BigDecimal;

import org.omg.CORBA.Any;
import org.omg.CORBA.Context;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Principal;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;

import worb.protocols.iiop.CAny;
import worb.protocols.iiop.IIOPVersion;
import worb.protocols.iiop.ORBImpl;
import worb.protocols.iiop.PrincipalImpl;
import worb.protocols.iiop.ProfileBody;
import worb.protocols.iiop.TaggedProfile;
import worb.protocols.iiop.TaggedProfileSequence;
import worb.protocols.iiop.tc.TypeCodeHelper;

public class CDRInputStream extends InputStream
	implements CDRDebugFlags {

	/** Four-byte scratch buffer. */
	byte[] my4Bytes;

	/** Input stream to read from. */
	protected java.io.InputStream in;

	/** Current position. */
	protected int curr = 0;

	/** Current byte order. True is little, false is big. */
	protected boolean byte_order = false; // Big endian


	/**
	 * Leaves in null, so a stream must be supplied before any read can succeed.
	 */
	public CDRInputStream() {
		this(null);
	}

	/**
	 * Position starts at 0, so all alignment is measured from the first byte read through this
	 * object; the byte order keeps its field default of big endian.
	 */
	public CDRInputStream(java.io.InputStream in) {
		this.in = in;
		this.curr = 0;
		my4Bytes = new byte[4];
	} // CDRInputStream 

	
	/**
	 * True means little endian, false big endian, matching the flag given to every CDR helper.
	 */
	public final boolean getByteOrder() {
		return this.byte_order;
	}

	public final java.io.InputStream getInputStream() {
		return this.in;
	}


	/**
	 * Builds an int from the first four bytes, most significant first; for example {0, 0, 1, -128}
	 * gives 0x00000180 = 384.
	 */
	static final int getInt(byte[] buf) {
		int EndianTranslatedInt = 0;
		// big-endian       
		for (int i = 0; i < 4; i++)
		{  
			// Maps a signed byte to 0..255: -128 gives (0 + 128) = 128 and -1 gives (127 + 128) =
			// 255, so sign bits never smear into higher bytes when OR-ed.
			int normalizedByte = (buf [i] < 0) ? (((buf[i] & 0x7F)+128)) : (buf[i]);
			EndianTranslatedInt = ((EndianTranslatedInt << 8) | normalizedByte);
		}
		return EndianTranslatedInt;
	} // getInt 


	/**
	 * Unsupported here, like read_Context and read_fixed; callers get NO_IMPLEMENT.
	 */
	public org.omg.CORBA.ORB orb() {
		throw new NO_IMPLEMENT();
	}

	// read from the in stream
	public final int read() throws java.io.IOException {
		// These raw reads do not move curr, so alignment worked out afterwards does not count
		// these bytes.
		return in.read();
	}

	// read from the in stream
	public final int read (byte []b) throws java.io.IOException {
		return in.read(b);
	}

	// read from the in stream
	public final int read (byte []b, int off, int len) throws java.io.IOException {
		return in.read(b, off, len);
	}

	/**
	 * Skips n bytes one at a time and advances curr for each one; returns false and stops at the
	 * first IOException, leaving curr counting only the bytes read before it.
	 */
	public final boolean readPadding(int n) {
		boolean ok = false;
		try	{
			for (int i = 0; i < n; i++) {
				// A -1 from in.read() at end of stream is not an IOException, so it is still
				// counted as a skipped byte.
				this.in.read(); // don't care about what is read but what is skipped
				curr++;
			}
			ok = true;
		}
		catch(java.io.IOException e) {
		}
		return ok;
	} // readPadding 


	public Context read_Context() {
		throw new NO_IMPLEMENT();
	} // read_Context
  
	/**
	 * Reads the repository id string, then the tagged profile sequence; returns null when the
	 * sequence is null, no profile has tag 0, or the profile body cannot be decoded.
	 */
	public org.omg.CORBA.Object read_Object() {
		ObjectImpl object = null;
		String repStr = this.read_string();
		TaggedProfileSequence ps = TaggedProfileSequence.readTaggedProfileSequence(this);
    if (ps != null) {
      // a servant of this process is handed over itself
      org.omg.CORBA.Object local = ((ORBImpl) ORB.init()).getCORBAObject(repStr, ps);
      if (local != null) return local;
      TaggedProfile tp = null;
			int numProfiles = ps.getNumberOfElements();
			boolean firstIop = false;
			// Stops at the first non-null profile whose tag is 0; if none matches, tp may still
			// point at a later profile but firstIop stays false and it is ignored.
			for (int i = 0; i < numProfiles && !firstIop; i++) {
				tp = ps.getTaggedProfileIndex(i);
				if (tp != null) {
					if ( tp.getTag() == 0 ) { // TAG_INTERNET_IOP
						firstIop = true;
					}
				}
			}
			if (firstIop) { 
				OctetSequence seqOctet = tp.getProfileData();
				try { 
				  boolean readByteOrder = byte_order;
					// The profile data is an encapsulation: its first octet is its own byte-order
					// flag, read as a single byte and then applied to the rest of the
					// encapsulation, independent of this stream's order.
					CDRByteArrayInputStream encapStream = new CDRByteArrayInputStream(seqOctet.value, byte_order);
					CBoolean boolOrder = CBoolean.readCBoolean(encapStream, false);
					encapStream.setByteOrder(boolOrder.value);
					boolean orderOfProfile = boolOrder.value;
					IIOPVersion iop = IIOPVersion.readIIOPVersion(encapStream, orderOfProfile);
					String host = encapStream.read_string();
					// The port arrives as an unsigned short, so ports above 32767 come back as
					// negative Java shorts.
					short port = encapStream.read_ushort();
					OctetSequence objectKey =  OctetSequence.readOctetSequence(encapStream, orderOfProfile);
					int portValue = port;
					// A negative port is repacked as the two low bytes of a four-byte big-endian
					// array, for example port bytes 0x9C 0x40 become {0, 0, 0x9C, 0x40}, and
					// handed to CLong.getInt.
					if (portValue < 0) {
						byte[] bytes = new byte[4];
						bytes[0]=0;
						bytes[1]=0;
						bytes[2]=(byte)((port>>8)&0xff);
						bytes[3]=(byte)(port&0xff);
						portValue= CLong.getInt(bytes);
					}
					// The value is narrowed back to short for ProfileBody, so its 16 bits match
					// the wire value.
					ProfileBody profileBody = new ProfileBody(iop, host, (short) portValue, objectKey);
					if (profileBody != null) { 
            object = ((ORBImpl) ORB.init()).registerStub(repStr, profileBody);
					}
				}
				catch(IOException e) {
				}
			}

    }

    return object;
  } // read_Object 
  
	/**
	 * The stub class comes from the repository id, as for read_Object().
	 */
	public org.omg.CORBA.Object read_Object(Class c) {
		// The class argument is ignored; the stub type is chosen from the repository id alone.
		return read_Object();
	} // read_Object 


	/**
	 * An IOException while reading is swallowed, so the caller gets the PrincipalImpl in whatever
	 * state p.read left it.
	 */
	public final Principal read_Principal() {
    PrincipalImpl p = new PrincipalImpl();

		try { 
      p.read(this, byte_order);
    } catch (IOException ie) { }; 

		return p;
  } // read_Principal 

	public TypeCode read_TypeCode() {
    TypeCode tc = null;

    // Bounds or BadKind from the helper is swallowed and null is returned.
    try {
      tc = TypeCodeHelper.readTypeCode(this);
    } catch (Bounds b) {
    } catch (BadKind b) {
    } ;
    
		return tc;
	} // read_TypeCode 


	/**
	 * Reads the TypeCode, then the value of that type, into a fresh CAny.
	 */
	public Any read_any() {
    Any a = new CAny();
    TypeCode t = read_TypeCode();
    a.type(t);
    // The TypeCode must be read and set first because it tells read_value how to decode the value
    // bytes that follow.
    a.read_value(this, t);
		return a;
	} // read_any 


	public final boolean read_boolean() {
		boolean value = false;

		// Here and in every other reader, an IOException, such as the end of the stream, is
		// raised as MARSHAL.
		try	{
      CBoolean bObj = CBoolean.readCBoolean(this.in, this.byte_order);
			curr++;
			value = bObj.value;
		}
		catch(java.io.IOException e) {
			throw new MARSHAL(e.toString());
		}
		return value;
	} // read_boolean

	public final void read_boolean_array(boolean [] value, int offset, int length) {
		// aligned ??
		int rem = curr % 4; // padding 4 == PadLen
		if (rem > 0) { // not aligned
			this.readPadding(4-rem);
		}
		for (int i =0; i< length; i++) {
			boolean b = read_boolean();
			// Elements that fall past the end of value are still read and then dropped, so the
			// stream stays in step with the encoded length.
			if (i + offset < value.length && i < length) { 
				value[i+offset] = b;
			}
		}
	} // read_boolean_array 


	public final char read_char() {
    CChar cchar = new CChar((char) 0);

		try	{
			cchar = CChar.readCChar(this.in, this.byte_order);
			curr++;
		}
		catch(java.io.IOException e) {
			throw new MARSHAL(e.toString());
		}
		return cchar.value;
	} // read_char

	public final void read_char_array(char [] value, int offset, int length) {
		// aligned ??
		int rem = curr % 4; // padding 4 == PadLen
		if (rem > 0) { // not aligned
			this.readPadding(4-rem); //handles exceptions internally
		}
		for (int i =0; i< length; i++) {
			char c = read_char();
			if (i + offset < value.length && i < length) { 
				value[i+offset] = c;
			}
		}
	} // read_char_array 

	public final double read_double() {
    double value = 0;

		// aligned ??
		int rem = curr % 8;
		if (rem > 0) { // not aligned
			this.readPadding(8-rem);
		}
		try	{
      CDouble dObj = CDouble.readCDouble(this.in, this.byte_order);
			curr += 8;
			value = dObj.value;
		}
		catch(java.io.IOException e) {
			throw new MARSHAL(e.toString());
		}
		return value;
	} // read_double 


	public final void read_double_array(double [] value, int offset, int length) {
		// aligned ??
		int rem = curr % 4; // padding 4 == PadLen
		if (rem > 0) { // not aligned
			this.readPadding(4-rem);
		}
		for (int i =0; i< length; i++) {
			double d = read_double();
			if (i + offset < value.length && i < length) { 
				value[i+offset] = d;
			}
		}
	} // read_double_array 


	public BigDecimal read_fixed() {
		throw new NO_IMPLEMENT();
	} // read_fixed 


	public final float read_float() {
    float value = 0;

		// aligned ??
		int rem = curr % 4;
		if (rem > 0) { // not aligned
			this.readPadding(4-rem);
		}
		try	{
      CFloat fObj = CFloat.readCFloat(this.in, this.byte_order);
			curr += 4;
			value = fObj.value;
		}
		catch(java.io.IOException e) {
			throw new MARSHAL(e.toString());
		}
		return value;
	} // read_float 


	public final void read_float_array(float [] value, int offset, int length) {
		// aligned ??
		int rem = curr % 4; // padding 4 == PadLen
		if (rem > 0) { // not aligned
			this.readPadding(4-rem);
		}
		for (int i =0; i< length; i++) {
			float f = read_float();
			if (i + offset < value.length && i < length) { 
				value[i+offset] = f;
			}
		}
	} // read_float_array 


	public final int read_long() {
		// aligned ??
		int rem = curr % 4;
		if (rem > 0) { // not aligned
			this.readPadding(4 - rem);
		}
		return this.read_longWithoutCheck();
	} // read_long

	// use when we know it is aligned 
	final int read_longWithoutCheck() {
		// Assumes curr is already a multiple of 4; reading at an unaligned position would decode
		// padding as data.
		int value = 0;

		try	{
			CLong lObj = CLong.readCLong(this.in, this.byte_order);
			curr += 4;
			value = lObj.value;
		}
		catch(java.io.IOException e) {
			throw new MARSHAL(e.toString());
		}
		return value;
	} // read_longWithoutCheck

	public final void read_long_array(int [] value, int offset, int length) {
		// aligned ??
		int rem = curr % 4;
		if (rem > 0) { // not aligned
			this.readPadding(4-rem);
		}
		for (int i =0; i< length; i++) {
			// After the single alignment above, each 4-byte element keeps curr a multiple of 4, so
			// per-element checks are not needed.
			int o = read_longWithoutCheck();
			if (i + offset < value.length && i < length) { 
				value[i+offset] = o;
			}
		}
	} // read_long_array 


	public final long read_longlong() {
    long value = 0;

		// aligned ??
		int rem = curr % 8;
		if (rem > 0) { // not aligned
			this.readPadding(8-rem);
		}
		try	{
      CLongLong lObj = CLongLong.readCLongLong(this.in, this.byte_order);
			curr += 8;
			value = lObj.value;
		}
		catch(java.io.IOException e) {
			throw new MARSHAL(e.toString());
		}
		return value;
	} // read_longlong 


	public final void read_longlong_array(long [] value, int offset, int length) {
		// aligned ??
		int rem = curr % 4; // padding 4 == PadLen
		if (rem > 0) { // not aligned
			this.readPadding(4-rem);
		}
		for (int i =0; i< length; i++) {
			long l = read_longlong();
			if (i + offset < value.length && i < length) { 
				value[i+offset] = l;
			}
		}
	} // read_longlong_array 


	public final byte read_octet() {
    byte value = 0;

		try	{
			COctet cObj = COctet.readCOctet(this.in, this.byte_order);
			curr++;
			value = cObj.value;
		}
		catch(java.io.IOException e) {
			throw new MARSHAL(e.toString());
		}
		return value;
	} // read_octet 


	public final void read_octet_array(byte [] value, int offset, int length) {
		// aligned ??
		int rem = curr % 4; // padding 4 == PadLen
		if (rem > 0) { // not aligned
			this.readPadding(4-rem);
		}
		for (int i =0; i< length; i++) {
			byte b = read_octet();
			if (i + offset < value.length && i < length) { 
				value[i+offset] = b;
			}
		}
	} // read_octet_array 


	public final short read_short() {
    short value = 0;

		// aligned ??
		int rem = curr % 2;
		if (rem > 0) { // not aligned
			this.readPadding(2-rem);
		}
		try	{
			CShort sObj = CShort.readCShort(this.in, this.byte_order);
			curr += 2;
			value = sObj.value;
		}
		catch(java.io.IOException e) {
			throw new MARSHAL(e.toString());
		}
		return value;
	} // read_short 


	public final void read_short_array(short [] value, int offset, int length) {
		// aligned ??
		int rem = curr % 4; // padding 4 == PadLen
		if (rem > 0) { // not aligned
			this.readPadding(4-rem);
		}
		for (int i =0; i< length; i++) {
			short s = read_short();
			if (i + offset < value.length && i < length) { 
				value[i+offset] = s;
			}
		}
	} // read_short_array 


	public final String read_string() {
    String value = null;

		// aligned ??
		int rem = curr % 4; // padding 4 == PadLen
		if (rem > 0) { // not aligned
			this.readPadding(4-rem);
		}
		try	{
			CString sObj = CString.readCString(this.in, this.byte_order);
			// The 4 counts the length prefix; getLength supplies the bytes that follow it, keeping
			// curr in step for later alignment.
			curr += 4 + sObj.getLength();
			value = sObj.value;
		}
		catch(java.io.IOException e) {
			throw new MARSHAL(e.toString());
		}
		return value;
	} // read_string 


	public final int read_ulong() {
    int value = 0;

		// aligned ??
		int rem = curr % 4; // padding 4 == PadLen
		if (rem > 0) { // not aligned
			this.readPadding(4-rem);
		}
		try	{
			CULong ulObj = CULong.readCULong(this.in, this.byte_order);
			curr += 4;
			value = ulObj.value;
		}
		catch(java.io.IOException e) {
			throw new MARSHAL(e.toString());
		}
		return value;
	} // read_ulong 


	public final void read_ulong_array(int [] value, int offset, int length) {
		// aligned ??
		int rem = curr % 4; // padding 4 == PadLen
		if (rem > 0) { // not aligned
			this.readPadding(4-rem);
		}
		for (int i =0; i< length; i++) {
			int l = read_ulong();
			if (i + offset < value.length && i < length) { 
				value[i+offset] = l;
			}
		}
	} // read_ulong_array 


	public final long read_ulonglong() {
    long value = 0;

		// aligned ??
		int rem = curr % 8;
		if (rem > 0) { // not aligned
			this.readPadding(8-rem);
		}
		try	{
			CULongLong lObj = CULongLong.readCULongLong(this.in, this.byte_order);
			curr += 8;
			value = lObj.value;
		}
		catch(java.io.IOException e) {
			throw new MARSHAL(e.toString());
		}
		return value;
	} // read_ulonglong 


	public final void read_ulonglong_array(long [] value, int offset, int length) {
		// aligned ??
		int rem = curr % 4; // padding 4 == PadLen
		if (rem > 0) { // not aligned
			this.readPadding(4-rem);
		}
		for (int i =0; i< length; i++) {
			long l = read_ulonglong();
			if (i + offset < value.length && i < length) { 
				value[i+offset] = l;
			}
		}
	} // read_ulonglong_array 


	public final short read_ushort() {
    short value = 0;

		// aligned ??
		int rem = curr % 2;
		if (rem > 0) { // not aligned
			this.readPadding(2-rem);
		}

		try	{
			CUShort usObj = CUShort.readCUShort(this.in, this.byte_order);
			curr += 2;
			// The result is narrowed to 16 bits, so a wire value such as 40000 is returned as
			// -25536.
			value = (short)usObj.value;
    }
		catch(java.io.IOException e) {
			throw new MARSHAL(e.toString());
		}

		return value;
	} // read_ushort 


	public final void read_ushort_array(short [] value, int offset, int length) {
		// aligned ??
		int rem = curr % 4; // padding 4 == PadLen
		if (rem > 0) { // not aligned
			this.readPadding(4-rem);
		}
		for (int i =0; i< length; i++) {
			short us = read_ushort();
			if (i + offset < value.length && i < length) { 
				value[i+offset] = us;
			}
		}
	} // read_ushort_array 


	public final char read_wchar() {
    char value = 0;

		// aligned ??
		int rem = curr % 2;
		if (rem > 0) { // not aligned
			this.readPadding(2-rem);
		}
		try	{
      CWChar wcObj = CWChar.readCWChar(this.in, this.byte_order);
			curr += 2;
			value = wcObj.value;
		}
		catch(java.io.IOException e) {
			throw new MARSHAL(e.toString());
		}
		return value;
	} // read_wchar 


	public final void read_wchar_array(char [] value, int offset, int length) {
		// aligned ??
		int rem = curr % 4; // padding 4 == PadLen
		if (rem > 0) { // not aligned
			this.readPadding(4-rem);
		}
		for (int i =0; i< length; i++) {
			char wc = read_wchar();
			if (i + offset < value.length && i < length) { 
				value[i+offset] = wc;
			}
		}
	} // read_wchar_array 


	public final String read_wstring() {
    String value = null;

		// aligned ??
		int rem = curr % 4; // padding 4 == PadLen
		if (rem > 0) { // not aligned
			this.readPadding(4-rem);
		}
		try	{
			CWString wObj = CWString.readCWString(this.in, this.byte_order);
			// As with read_string, curr grows by the 4-byte length prefix plus the length CWString
			// reports.
			curr += 4 + wObj.getLength();
			value = wObj.value;
		}
		catch(java.io.IOException e) {
			throw new MARSHAL(e.toString());
		}
		return value;
	} // read_wstring 


	/**
	 * Only the position counter is cleared; the underlying stream is not rewound, so later
	 * alignment is measured from the current stream point.
	 */
	public final void reset() {
		this.curr = 0;
	}

	public final void setBigEndian() {
		byte_order = false;
	}

	/**
	 * Affects only later reads; values already decoded keep the order in force when they were
	 * read.
	 */
	public final void setByteOrder(boolean byte_order) {
		this.byte_order = byte_order;
	}

	public final void setLittleEndian() {
		byte_order = true;
	}

} // CDRInputStream
