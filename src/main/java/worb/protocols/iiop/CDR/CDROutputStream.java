package worb.protocols.iiop.CDR;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Properties;

import org.omg.CORBA.Any;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.Context;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Principal;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

import worb.protocols.iiop.ORBImpl;
import worb.protocols.iiop.PrincipalImpl;
import worb.protocols.iiop.tc.ITypeCode;
import worb.protocols.iiop.tc.TypeCodeHelper;

/**
 * This class is an implementation of the CORBA output stream.
 */
public class CDROutputStream extends OutputStream implements CDRDebugFlags {
  /**
 * output stream
 */
protected java.io.OutputStream out;
  /**
   * Byte count since construction or the last reset. Every alignment check takes it modulo the
   * type's size, so a write that skips the update misplaces all later padding.
   */
  protected int curr=0;
  protected byte padding = 0;
  protected boolean byte_order = false; // Big Endian (false)
  /**
   * Scratch buffer reused by every write_longWithoutCheck call on this instance.
   */
  byte[] my4Bytes;


  /**
   * With no target stream, any write throws NullPointerException, which the IOException handlers
   * do not catch, and create_input_stream returns null.
   */
  public CDROutputStream() {
    out  = null;
    curr = 0;
    my4Bytes = new byte[4];
  }

  public CDROutputStream(java.io.OutputStream out){
    this.out = out;
    curr = 0;
    my4Bytes = new byte[4];
  }

  /**
   * Only a ByteArrayOutputStream target can be read back, as a copy of the bytes written so far.
   * Any other target gives null.
   */
  final public InputStream create_input_stream() {
    CDRByteArrayInputStream r = null;
    if(out instanceof ByteArrayOutputStream) {
      r= new CDRByteArrayInputStream(
      ((ByteArrayOutputStream) out).toByteArray()
      );
    }
    return r;
  }
  /**
   * Returns the current byte order:
   * 		big endian = false,
   * 		little endian = true
   */
  final public boolean getByteOrder(){
  	return byte_order;
  }
  /**
   * Not implemented!
   * Should return the ORB corresponding to this output stream
   */
  public  ORB orb(){
  	throw new NO_IMPLEMENT();
  }

  /**
   * Resets the internal state of the output stream
   */
  final public void reset(){
    // Only the counter goes back to zero. Bytes already in out stay, and alignment restarts from
    // the next byte written.
    curr = 0;
  }
  /**
   * Because there is no constructor with a byte order value, one of
   * the constructors must called first and then this method to set
   * the wished ByteOrder. Default is big endian
   *
   * @param bo false for Big Endian Modus
   */
  final public void setByteOrder(boolean bo) {
    byte_order=bo;
  }

	/**
	 * Not implemented.
	 */
	public  void write(int i) throws java.io.IOException {
		throw new NO_IMPLEMENT();
	}

	/**
	 * Writes the padding bytes to this stream
	 */
	final public void writePadding(int lim)
	throws IOException{
		int i;
		for(i=0; i<lim; i++) {
			out.write(padding);
			curr++;
		}
	}

	//
	// Write methods for IOP
	//
	public  void write_Context(
		Context ctx, ContextList contexts
	)  {
		throw new NO_IMPLEMENT();
  	}

	// Depends on ORBImpl, so this is not ORB independent.
	final public  void write_Object(org.omg.CORBA.Object obj) {
    if (obj == null) {
      // a nil reference: no type id and no profile
      write_string("");
      write_ulong(0);
      return;
    }
    String[] a = { null };
    Hashtable p = new Properties();

    p.put("org.omg.CORBA.ORBClass",
           "worb.protocols.iiop.IIOPConfiguration");
    p.put("org.omg.CORBA.ORBSingletonClass",
           "worb.protocols.iiop.IIOPConfiguration");


    // ObjectImpl throws when no delegate is set. The object is then connected to the default ORB
    // so that _orb() below has one.
    try {
	    ((ObjectImpl)obj)._get_delegate();
    } catch (Exception e) {
            ORB.init().connect(obj);
    }

    // The object's ORB must be an ORBImpl, or this cast throws ClassCastException.
    String ior = ((ORBImpl)((ObjectImpl)obj)._orb()).object_to_StrTaggedProfileList(obj);

    // The reference is raw CDR (type id, then profiles): it starts where a ulong may start, and
    // each char of the string carries one byte.
    try {
      if (curr % 4 > 0) writePadding(4 - curr % 4);
    } catch(IOException e){ throw new COMM_FAILURE(e.toString()); }
    byte[] r = ior.getBytes(StandardCharsets.ISO_8859_1);
    for(int i=0; i<r.length; i++)
      this.write_octet(r[i]);
  }

  final public void write_Principal(Principal p) {
    new PrincipalImpl(p)
       .toOctetSequence(byte_order)
       .write(this,byte_order);
  }

 public void write_TypeCode(TypeCode t) {
    try {
      TypeCode s;
      // Foreign TypeCodes are converted first. BadKind and Bounds are swallowed, so a failure may
      // leave partial output.
      if (t instanceof ITypeCode) {
        s=t;
      }
      else {
        s=TypeCodeHelper.createTypeCode(t);
      };
      ((ITypeCode)s).write(this);
    }
    catch (BadKind e) {}
    catch (Bounds e) {}
  } //end method write_TypeCode

  final public void write_any(Any a) {
  	// read_any reads the TypeCode first
  	write_TypeCode(a.type());
  	a.write_value(this);
  }

	/**
	 * One byte, with no alignment needed.
	 */
	final public void write_boolean(boolean b) {
		CBoolean bo = new CBoolean(b);
		try{
			// Here and in every other writer, an IOException is raised as COMM_FAILURE.
			bo.write(out, byte_order);
			curr++;
		}
		catch(IOException e){ throw new COMM_FAILURE(e.toString()); }
	}

	final public  void write_boolean_array(
		boolean[] b, int offset, int len
	) {
		// Writes len elements from offset, at most as many as b holds past offset.
		int l = len;
		if(l>b.length - offset)
			l = b.length - offset;
		for(int i=0; i<l; i++) {
			write_boolean(b[offset + i]);
		}
	}

	final public void write_char(char c) {
		CChar ch = new CChar(c);
		try{
			ch.write(out, byte_order);
			curr++;
		}
		catch(IOException e){ throw new COMM_FAILURE(e.toString()); }
	}

	final public  void write_char_array(
		char[] c, int offset, int len
	) {
		int l = len;
		if(l>c.length - offset)
			l = c.length - offset;
		for(int i=0; i<l; i++) {
			write_char(c[offset + i]);
		}
	}

	final public  void write_double(double d) {
		CDouble dbl = new CDouble(d);
		try{
			// double needs a multiple of 8 block alignment!
			int nr = curr % 8;
			if(nr > 0){
				writePadding(8-nr);
			}
			dbl.write(out, byte_order);
			// CDouble.write does not touch curr, so the counter is advanced here.
			curr  =  curr+8;
		}
		catch(IOException e){ throw new COMM_FAILURE(e.toString()); }
	}

	final public  void write_double_array(
		double[] d, int offset, int len
	) {
		int l = len;
		if(l>d.length - offset)
			l = d.length - offset;
		for(int i=0; i<l; i++) {
			write_double(d[offset + i]);
		}
	}

	  public  void write_fixed(BigDecimal value) {
		throw new NO_IMPLEMENT();
  	}

  public final  void write_float(float f) {
    CFloat fl= new CFloat(f);

    try {
      // float needs a multiple of 4 block alignment!
      int nr = curr % 4;
      if (nr > 0) {
        writePadding(4-nr);
      }
      fl.write(out, byte_order);
      curr = curr+4;
    }
    catch(IOException e){ throw new COMM_FAILURE(e.toString()); }
  }

  final public  void write_float_array(
      float[] f, int offset, int len) {
    int l = len;
    if(l>f.length - offset)
      l = f.length - offset;
    for(int i=0; i<l; i++) {
      write_float(f[offset + i]);
    }
  }

  final public void write_long(int l) {
    try{
		// long needs a multiple of 4 block alignment!
		int nr = curr % 4;
		if(nr > 0){
			writePadding(4-nr);
		}
          // Padding brings curr to a multiple of 4 first. The helper then adds 4.
          write_longWithoutCheck(l);

    }catch(IOException e){ throw new COMM_FAILURE(e.toString()); }
  }

  /**
   * No alignment step here; the caller must already be at a multiple of 4. Example: 0x01020304
   * goes out as 01 02 03 04 in big endian and 04 03 02 01 in little endian.
   */
  final void write_longWithoutCheck(int l) {
    try{
		if(byte_order){
			my4Bytes[0] = (byte) (l & 0x00FF);
			my4Bytes[1] = (byte) ((l & 0x0000FF00) >> 8);
			my4Bytes[2] = (byte) ((l & 0x00FF0000) >> 16);
			// The sign extension of >> is harmless because the byte cast keeps only the low 8
			// bits.
			my4Bytes[3] = (byte) ((l & 0xFF000000) >>24);
		}
		else{
			my4Bytes[3] = (byte) ( l & 0x000000FF);
			my4Bytes[2] = (byte) ((l & 0x0000FF00) >> 8);
			my4Bytes[1] = (byte) ((l & 0x00FF0000) >> 16);
			my4Bytes[0] = (byte) ((l & 0xFF000000) >> 24);
		}
		out.write(my4Bytes);
		curr  = curr+4;
    }catch(IOException e){ throw new COMM_FAILURE(e.toString()); }

  }

  final public  void write_long_array(
		int[] l, int offset, int len
	)  {
		// write_long pads the first element to a multiple of 4, as read_long_array expects; each
		// element is 4 bytes, so later ones need no padding. If offset + len passes the array end,
		// ArrayIndexOutOfBoundsException is thrown.
		for(int i=0; i<len; i++) {
			write_long(l[i+offset]);
		}
	}


	final public  void write_longlong(long l) {
		CLongLong cl = new CLongLong(l);
		try{
			// long long needs a multiple of 8 block alignment!
			int nr = curr % 8;
			if(nr > 0){
				writePadding(8-nr);
			}
			cl.write(out, byte_order);
			curr  =  curr+8;
		}catch(IOException e){ throw new COMM_FAILURE(e.toString()); }
	}

	final public  void write_longlong_array(
		long[] ll, int offset, int len
	) {
		int l = len;
		if(l>ll.length - offset)
			l = ll.length - offset;
		for(int i=0; i<l; i++) {
			write_longlong(ll[offset + i]);
		}
	}

  final public void write_octet(byte b) {
    COctet co= new COctet(b);
    try {
      co.write(out, byte_order);
      curr++;
    } catch(IOException e){ throw new COMM_FAILURE(e.toString()); }
  }

  final public void write_octet_array(
	   byte[] b, int offset, int len
	) {
    int l = len;
    if(l>b.length - offset)
			l = b.length - offset;
    for(int i=0; i<l; i++) {
      write_octet(b[offset + i]);
    }
  }

  final public  void write_short(short s) {
    CShort sh = new CShort(s);
    try{
      // shorts need a multiple of 2 block alignment!
      int nr = curr % 2;
      if(nr > 0){
        writePadding(2-nr);
      }
      sh.write(out, byte_order);
      curr  =  curr+2;
    }
    catch(IOException e){ throw new COMM_FAILURE(e.toString()); }
  }

  final public void write_short_array(
    short[] s, int offset, int len
  ) {
    int l = len;
    if(l>s.length - offset)
			l = s.length - offset;
    for(int i=0; i<l; i++) {
      write_short(s[offset + i]);
    }
  }

  final public  void write_string(String na) {
    CString str = new CString(na);
    try{
      // String needs a multiple of 4 block alignment!
      int nr = curr % 4;
      if(nr > 0){
        writePadding(4-nr);
      }
      str.write(out, byte_order);
      // The extra 4 covers the length field. getLength must equal the bytes CString writes after
      // it, or later alignment drifts.
      curr  =  curr+str.getLength()+4;
    }
    catch(IOException e){ throw new COMM_FAILURE(e.toString()); }
  }

  final public void write_ulong(int l) {
    CULong lng = new CULong(l);
    try{
      // long needs a multiple of 4 block alignment!
      int nr = curr % 4;
      if(nr > 0){
        writePadding(4-nr);
      }
      lng.write(out, byte_order);
      // Same padding rule as write_long, but encoded through CULong.
      curr  =  curr+4;
    }catch(IOException e){ throw new COMM_FAILURE(e.toString()); }
  }

  final public void write_ulong_array(
	int[] ul, int offset, int len
  ) {
    int l = len;
    if(l>ul.length - offset)
      l = ul.length - offset;
    for(int i=0; i<l; i++) {
      write_ulong(ul[offset + i]);
    }
  }

  final public  void write_ulonglong(long l) {
    CULongLong cl = new CULongLong(l);
    try{
      // long long needs a multiple of 8 block alignment!
      int nr = curr % 8;
      if(nr > 0){
        writePadding(8-nr);
      }
      cl.write(out, byte_order);
      curr  =  curr+8;
    }catch(IOException e){ throw new COMM_FAILURE(e.toString()); }
  }

  final public  void write_ulonglong_array(
    long[] ll, int offset, int len
  ) {
    int l = len;
    if(l>ll.length - offset)
			l = ll.length - offset;
    for(int i=0; i<l; i++) {
      write_ulonglong(ll[offset + i]);
    }
  }

  final public  void write_ushort(short s) {
    CUShort sh = new CUShort(s);
    try{
      // shorts need a multiple of 2 block alignment!
      int nr = curr % 2;
      if(nr > 0){
        writePadding(2-nr);
      }
      sh.write(out, byte_order);
      curr  =  curr+2;
    }
    catch(IOException e){ throw new COMM_FAILURE(e.toString()); }
  }

  final public  void write_ushort_array(
    short[] s, int offset, int len
  ) {
    int l = len;
    if(l>s.length - offset)
      l = s.length - offset;
    for(int i=0; i<l; i++) {
      write_ushort(s[offset + i]);
    }
  }

  /**
   * Two bytes, aligned on 2.
   */
  final public  void write_wchar(char c) {
    CWChar ch = new CWChar(c);
    try{
      // Wide char needs a multiple of 2 block alignment!
      int nr = curr % 2;
      if(nr > 0){
        writePadding(2-nr);
      }
      ch.write(out, byte_order);
      curr  =  curr+2;
    }
    catch(IOException e){ throw new COMM_FAILURE(e.toString()); }
  }

  final public void write_wchar_array(
    char[] c, int offset, int len
  ) {
    int l = len;
    if(l>c.length - offset)
      l = c.length - offset;
      for(int i=0; i<l; i++) {
      write_wchar(c[offset + i]);
    }
  }

  final public  void write_wstring(String na) {
    CWString str = new CWString(na);
    try{
      // String needs a multiple of 4 block alignment!
      int nr = curr % 4;
      if(nr > 0){
        writePadding(4-nr);
      }
      str.write(out, byte_order);
      // As in write_string, the 4 is the length field and getLength must match what CWString
      // writes after it.
      curr  =  curr+str.getLength()+4;
    }
    catch(IOException e){ throw new COMM_FAILURE(e.toString()); }
  }
}
