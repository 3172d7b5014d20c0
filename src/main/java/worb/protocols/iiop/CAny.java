/*
 * CAny holds one CORBA Any as a TypeCode plus a value: a small wrapper such as CLong or CString
 * for primitive kinds, or child Any objects in valArr for structs, exceptions, sequences and
 * arrays. Values arrive either through the insert methods, which set value and typeCode together,
 * or from a CDR stream through read_value, which dispatches on the TCKind. A stream handed in with
 * setInputStream is decoded lazily, on the first extract. write_value mirrors read_value kind for
 * kind, and create_input_stream uses it to re-encode the current value into a fresh byte stream.
 * readYET records that decoding has happened, so later extracts reuse the decoded value.
 */
package worb.protocols.iiop;

import java.io.IOException;
import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NameValuePair;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Principal;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

import worb.protocols.iiop.CDR.CBoolean;
import worb.protocols.iiop.CDR.CChar;
import worb.protocols.iiop.CDR.CDRByteArrayInputStream;
import worb.protocols.iiop.CDR.CDRByteArrayOutputStream;
import worb.protocols.iiop.CDR.CDouble;
import worb.protocols.iiop.CDR.CFixed;
import worb.protocols.iiop.CDR.CFloat;
import worb.protocols.iiop.CDR.CLong;
import worb.protocols.iiop.CDR.CLongLong;
import worb.protocols.iiop.CDR.COctet;
import worb.protocols.iiop.CDR.CShort;
import worb.protocols.iiop.CDR.CString;
import worb.protocols.iiop.CDR.CULong;
import worb.protocols.iiop.CDR.CULongLong;
import worb.protocols.iiop.CDR.CUShort;
import worb.protocols.iiop.CDR.CWChar;
import worb.protocols.iiop.tc.ITypeCode;
import worb.protocols.iiop.tc.TypeCodeHelper;

/**
 * The implementation of the Any class, specialized for IIOP data representation
 */
public class CAny extends Any implements IIOPDebugFlags {

	/**
	 * Current type of the held value; every extract compares its kind before casting value, and
	 * kind() returns this same object.
	 */
	TypeCode typeCode;
	/**
	 * Wrapper chosen by kind: a C* primitive wrapper, the embedded Any for tk_any, a nested CAny
	 * for tk_alias, or a CULong element count for sequences and arrays.
	 */
	Object value;
	/**
	 * Children of a constructed value, one Any per member or element, each read or written with
	 * its own member or content TypeCode.
	 */
	Object[] valArr; // for read/write values on Sequences, arrys, structs
	org.omg.CORBA.Object cObjValue;	
	/**
	 * Pending encoded value, set by setInputStream and decoded at most once, by extractInfo or
	 * extract_any.
	 */
	InputStream is = null;
	/**
	 * readYET is set only at the end of read_value; repoId is the exception id that write_value
	 * writes before the members; typeId is the object reference's type id.
	 */
	boolean readYET = false;	public String repoId; 	String typeId;
	/**
	 * Profiles of an object reference, written after typeId by write_value and read back in the
	 * same order.
	 */
	TaggedProfileSequence tag_seq;
	public String structName;
	public String repName;
	byte[] fixedBytes;
	
	/**
	 * A tk_null CAny writes nothing in write_value, and every typed extract on it throws
	 * BAD_OPERATION.
	 */
	public CAny() {
		super();
		typeCode = TypeCodeHelper.get_primitive_tc(TCKind.tk_null);
	}
	
	/**
	 * The type is set before reading so that kinds read_value skips, such as tk_union, still leave
	 * a usable typeCode.
	 */
	public CAny( Any theValue){
		// the value is copied through the other Any's stream
		this.type(theValue.type());
		this.read_value(theValue.create_input_stream(), theValue.type());
	}
	
	/**
	 * Only the type is set; value and valArr stay null until an insert, a setter or read_value
	 * fills them.
	 */
	public CAny( TypeCode theType){
		this.type(theType);
	}
	
	/**
	 * returns an input stream initialized to the CAny's value. Since
	 * an Any can not know if it's read values will subsequently be
	 * changed, we are save here and reencode from the processed value.
	 */
	public InputStream create_input_stream(){
		// The local copy shadows the field, so the pending stream field itself is never replaced
		// here.
		InputStream is = this.is;
		
		// if somebody had read or inserted my values I will reencode from these
		// TypeCode should still be correct
		if( readYET || is == null ) {
			// write_value encodes only the value and not the TypeCode, so the returned stream must
			// be read back with type().
			OutputStream os = new CDRByteArrayOutputStream();
			this.write_value( os );
			is = new CDRByteArrayInputStream(((CDRByteArrayOutputStream)os).toByteArray());
		}
		return is;
	}
	
	public OutputStream create_output_stream(){
 		return new CDRByteArrayOutputStream();
	}
	
	public boolean equal( Any a ) {
 		return false;
	}	


	/**
	 * Shared first step of the typed extracts: it checks the kind, then decodes the pending stream
	 * once. Example: a tk_long CAny with a pending stream; the first extract_long reads a CDR long
	 * into a CLong and sets readYET, and a second call returns that same CLong without touching
	 * the stream.
	 */
	public void extractInfo( TCKind theKind ) throws BAD_OPERATION {
		String typeName 	= new String("Wrong actual type! TypeCode: ");
 		if( typeCode.kind() != theKind ){
			throw new BAD_OPERATION(typeName+typeCode.kind());
		}
 		// the stream is read once; later extracts give the value read
 		if( is != null && !readYET ){
			read_value( is, typeCode );
		}
	}

	/************************************************************************************************
	 *
	 * Extract Operations
	 * 
	 ***********************************************************************************************/	
 	public org.omg.CORBA.Object extract_Object() throws BAD_OPERATION{
		// The object stored by insert_Object or looked up in read_value is returned unchanged.
		this.extractInfo( TCKind.tk_objref );
 		return  (org.omg.CORBA.Object)value;
	}


	public org.omg.CORBA.Principal extract_Principal() throws BAD_OPERATION{
		this.extractInfo( TCKind.tk_Principal );
 		return  (org.omg.CORBA.Principal)value;
	}


	public TypeCode extract_TypeCode() throws BAD_OPERATION{
		this.extractInfo( TCKind.tk_TypeCode );
 		return  (TypeCode)value;
	}

	
	public Serializable extract_Value() throws BAD_OPERATION{
		throw new NO_IMPLEMENT();
	}

	
	/**
	 * Same check and lazy decode as extractInfo, but the error text carries the IDL type name; if
	 * IDLtypeName throws BadKind, the text says "Unknown".
	 */
	public org.omg.CORBA.Any extract_any() throws BAD_OPERATION{
		String idlName 		= new String("Unknown");
		String typeName 	= new String("Wrong actual type! TypeCode: ");
 		try{idlName = TypeCodeHelper.IDLtypeName(typeCode);}catch(org.omg.CORBA.TypeCodePackage.BadKind bk){}
		if( typeCode.kind() != TCKind.tk_any ){
			throw new BAD_OPERATION(typeName+idlName);
		}
 		// the stream is read once, as in extractInfo
 		if( is != null && !readYET ){
 			read_value( is, typeCode );
 		}
  		return  (org.omg.CORBA.Any)value;
	}
 
 	public boolean extract_boolean () throws BAD_OPERATION { 		
 		this.extractInfo(TCKind.tk_boolean);
		return ((CBoolean)this.value).value;
	}

	public char extract_char () throws BAD_OPERATION {
		this.extractInfo(TCKind.tk_char);
		return ((CChar)value).value;
 	}

	public double extract_double () throws BAD_OPERATION {
		this.extractInfo(TCKind.tk_double);
		return ((CDouble)value).value;
	}
	
	/**
	 * Only the kind is checked; the pending stream is not decoded here, so the result is whatever
	 * insert(Exception) stored.
	 */
	public java.lang.Exception extract_exception() throws BAD_OPERATION {
		String typeName 	= new String("Wrong actual type! TypeCode: ");
 		if( typeCode.kind() != TCKind.tk_except ){
			throw new BAD_OPERATION(typeName+typeCode.kind());
		}
 		return (java.lang.Exception) value;
	}
	
	public java.math.BigDecimal extract_fixed () throws BAD_OPERATION {
		this.extractInfo(TCKind.tk_fixed);
		return ((CFixed)value).value;
	}

	public float extract_float () throws BAD_OPERATION {
		this.extractInfo(TCKind.tk_float);
		return ((CFloat)value).value;
	}
	
	public int extract_long () throws BAD_OPERATION {
		this.extractInfo(TCKind.tk_long);
		return ((CLong)value).value;
	}
	
	public long extract_longlong () throws BAD_OPERATION {
		this.extractInfo(TCKind.tk_longlong);
		return ((CLongLong)value).value;
	}
	
	public byte extract_octet () throws BAD_OPERATION {
		this.extractInfo(TCKind.tk_octet);
		return ((COctet)value).value;
	}
	
	public short extract_short () throws BAD_OPERATION {
		this.extractInfo(TCKind.tk_short);
		return ((CShort)value).value;
	}
	
	public String extract_string () throws BAD_OPERATION {
		this.extractInfo(TCKind.tk_string);
		return ((CString)value).value;
	}

	public int extract_ulong () throws BAD_OPERATION {
		// enums are carried as ulong values, so they are accepted as well
		this.extractInfo(typeCode.kind() == TCKind.tk_enum ? TCKind.tk_enum : TCKind.tk_ulong);
		int temp = ((CULong)value).value;
		return temp;
	}
	
	public long extract_ulonglong () throws BAD_OPERATION {
		this.extractInfo(TCKind.tk_ulonglong);
		return ((CULongLong)value).value;
	}
	
	public short extract_ushort () throws BAD_OPERATION {
		this.extractInfo(TCKind.tk_ushort);
		// The stored unsigned short is narrowed to Java short, the type the Any API uses for
		// ushort.
		return (short)((CUShort)value).value;
	}
	
	public char extract_wchar () throws BAD_OPERATION {
 		this.extractInfo(TCKind.tk_wchar);
		return ((CWChar)value).value;
	}
	
	public String extract_wstring () throws BAD_OPERATION {
 		this.extractInfo(TCKind.tk_wstring);
		return ((CString)value).value;
	}

	/**************************************************************************
	 * 
	 * getXXXX/setXXXX operations
	 * 
	 *************************************************************************/
	public org.omg.CORBA.Any[] getAllElements () throws BAD_OPERATION {
		// Throws unless the kind is sequence or array; valArr is null if nothing was read or set
		// yet.
		isSeqOrArray();
		return (Any[])valArr;
	}


	public int getLength () throws BAD_OPERATION {
		if(typeCode.kind() != TCKind.tk_array && typeCode.kind() != TCKind.tk_sequence)
			throw new BAD_OPERATION(" not sequence or array ");
  		// The length comes from valArr, not from the CULong count kept in value.
  		return valArr==null ? 0 : valArr.length;
	}


	public org.omg.CORBA.Any getNthElement (int index) throws BAD_OPERATION {
		// Bounds come from getLength. Example: with three elements, index 3 or -1 throws
		// BAD_OPERATION and index 2 returns the last one.
		if(index < 0 || index >= getLength() )
			throw new BAD_OPERATION(" out of bounds "+index);
  		return (Any)valArr[index];
	}


	public NameValuePair[] getStructMembers () throws BAD_OPERATION {
		NameValuePair[] nav;
  		this.isStruct();
 		// valArr must already be filled, by readMembers or setStructMembers; each name is looked
 		// up by position in the TypeCode, so the element order must match the member order.
 		nav = new NameValuePair[valArr.length];
		try{
			for(int nn = 0 ; nn < valArr.length ; nn++ )
 				nav[nn] = new NameValuePair(this.type().member_name(nn),(Any)valArr[nn]);
		}catch( BadKind bk ){
			throw new BAD_OPERATION();
		}catch( Bounds b ){
			throw new BAD_OPERATION();
		}
		return nav;
	}

	/**************************************************************************************************
	 * insert(primitive) for convenience - does nothing else than calling appropriate insert_XXXX
	 * 											operation
	 *************************************************************************************************/

	public void insert( byte b ){
		// Like every insert, this replaces typeCode with a primitive TypeCode, so any earlier type
		// is dropped.
		insert_COctet(new COctet(b));
	};


	public void insert( char c ){
 		insert_CChar(new CChar(c));
	};


	public void insert( double d ){
 		insert_CDouble(new CDouble(d));
	};


	public void insert( float f ){
 		insert_CFloat(new CFloat(f));
	};


	public void insert( int i ){
 		insert_CLong(new CLong(i));
	};


	public void insert( long l ){
 		insert_CLongLong(new CLongLong(l));
	};


	public void insert( Boolean d ){
 		insert_CBoolean(new CBoolean(d));
	};


	public void insert( Byte b ){
 		insert_COctet(new COctet(b));
	};


	public void insert( Character c ){
 		insert_CChar(new CChar(c));
	};


	public void insert( Double d ){
 		insert_CDouble(new CDouble(d));
	};


	/**
	 * The typeCode must already be tk_except, for example set through type(); the exception object
	 * is stored whole and valArr is not filled.
	 */
	public void insert( java.lang.Exception e ){
 		String typeName 	= new String("Wrong actual type! TypeCode: ");
 		if( typeCode.kind() != TCKind.tk_except ){
			throw new BAD_OPERATION(typeName+typeCode.kind());
		}
 		value = e;		
	};
	
	
	public void insert( Float f ){
 		insert_CFloat(new CFloat(f));
	};


	public void insert( Integer i ){
 		insert_CLong(new CLong(i));
	};


	public void insert( Long l ){
 		insert_CLongLong(new CLongLong(l.longValue()));
	};


	public void insert( Short s ){
 		insert_CShort(new CShort(s.shortValue()));
	};
	
	
	public void insert( short s ){
 		insert_CShort(new CShort(s));
	};

	
	public void insert( boolean b ){
 		insert_CBoolean(new CBoolean(b));
	};

	
	/**************************************************************************************************
	 * insert(non-primitive) - unqualified version
	 *************************************************************************************************/

	public void insert_CBoolean( CBoolean arg ){
		// value and typeCode are always set together here, so extract and write_value find a
		// matching wrapper for the kind.
		value = arg;
		typeCode = TypeCodeHelper.get_primitive_tc(TCKind._tk_boolean);
	};


	public void insert_CChar( CChar arg ){
 		value = arg;
		typeCode = TypeCodeHelper.get_primitive_tc(TCKind._tk_char);
	};


	public void insert_CDouble( CDouble arg ){
 		value = arg;
		typeCode = TypeCodeHelper.get_primitive_tc(TCKind._tk_double);
	};


	public void insert_CFloat( CFloat arg ){
 		value = arg;
		typeCode = TypeCodeHelper.get_primitive_tc(TCKind._tk_float);
	};


	public void insert_CLong( CLong arg ){
 		value = arg;
		typeCode = TypeCodeHelper.get_primitive_tc(TCKind._tk_long);
	};


	public void insert_CLongLong( CLongLong arg ){
 		value = arg;
		typeCode = TypeCodeHelper.get_primitive_tc(TCKind._tk_longlong);
	};


	public void insert_COctet( COctet arg ){
 		value = arg;
		typeCode = TypeCodeHelper.get_primitive_tc(TCKind._tk_octet);
	};


	public void insert_CShort( CShort arg ){
 		value = arg;
		typeCode = TypeCodeHelper.get_primitive_tc(TCKind._tk_short);
	};


	/**
	 * Only an ObjectImpl yields a repository id, the first of its _ids, and a profile sequence;
	 * for other references the interface TypeCode is built with a null id.
	 */
	public void insert_Object( org.omg.CORBA.Object arg ){
		String id 			= null;
		value = arg;
		if( arg instanceof ObjectImpl ){
			id = ((ObjectImpl)arg)._ids()[0];
			typeId = id;
			// The profiles come from the ORB returned by ORB.init(), which is cast to ORBImpl, so
			// that ORB must be this package's implementation.
			tag_seq = ((ORBImpl)ORB.init()).getTaggedProfileSequence(arg);
		}
		typeCode = TypeCodeHelper.create_interface_tc(id,null);
	};

	/**************************************************************************************************
	 * insert(non-primitive) - qualified version
	 *************************************************************************************************/
	
	public void insert_Object( org.omg.CORBA.Object arg, org.omg.CORBA.TypeCode t ){
 		// The given TypeCode is converted with createTypeCode; typeId and tag_seq are not set
 		// here.
 		value = arg;
		typeCode = TypeCodeHelper.createTypeCode(t);
	};


	public void insert_any( org.omg.CORBA.Any arg ){
		// The embedded Any is kept by reference; write_value later writes its TypeCode and then
		// its value.
		this.value = arg;
		typeCode = TypeCodeHelper.get_primitive_tc(TCKind._tk_any);
	};


	public void insert_boolean( boolean arg ){
 		insert_CBoolean(new CBoolean(arg));
	};


	public void insert_char( char arg ){
 		insert_CChar(new CChar(arg));
	};


	public void insert_double( double arg ){
 		insert_CDouble(new CDouble(arg));
	};

	
	/**
	 * If tc is not a fixed TypeCode, fixed_digits throws BadKind, which is swallowed, and value
	 * and typeCode stay as they were.
	 */
	public void insert_fixed( java.math.BigDecimal arg, org.omg.CORBA.TypeCode tc ){
		try{
			value = new CFixed(arg, tc.fixed_digits());
			typeCode = TypeCodeHelper.create_fixed_tc(tc.fixed_digits(),tc.fixed_scale());
		}catch(org.omg.CORBA.TypeCodePackage.BadKind bk){}
	};

	
	public void insert_fixed( java.math.BigDecimal arg ) {
		// The digits come from the current typeCode, so it must already be tk_fixed; otherwise
		// nothing changes.
		try{value = new CFixed(arg, typeCode.fixed_digits());}catch(org.omg.CORBA.TypeCodePackage.BadKind bk){}		
	};

	
	public void insert_float( float arg ) {
 		insert_CFloat(new CFloat(arg));		
	};

	
	public void insert_long( int arg ){
 		insert_CLong(new CLong(arg));
	};


	public void insert_longlong( long arg ){
 		insert_CLongLong(new CLongLong(arg));
	};


	public void insert_octet( byte arg ){
 		insert_COctet(new COctet(arg));
	};


	public void insert_short( short arg ){
 		insert_CShort(new CShort(arg));
	};
	

	public void insert_string( String arg ){
 		// The string bound is the actual length. Example: "abc" gives a string TypeCode of length
 		// 3, while null gives length 0 and a CString wrapping null.
 		int length = 0;
		value = new CString(arg);
		if( arg != null )
			length = arg.length();
		typeCode = TypeCodeHelper.create_string_tc(length);
	};


	/**
	 * Keeping an enum TypeCode works because read_value and write_value encode tk_enum and
	 * tk_ulong the same way, as one ulong.
	 */
	public void insert_ulong( int arg ){
 		value = new CULong(arg);
		// see if there is already a typeCode of Enum
		if(typeCode == null || (typeCode.kind() != TCKind.tk_enum 
					&& typeCode.kind() != TCKind.tk_ulong))
			typeCode = TypeCodeHelper.get_primitive_tc(TCKind._tk_ulong);
	};


	public void insert_ulonglong( long arg ){
 		value = new CULongLong(arg);
		typeCode = TypeCodeHelper.get_primitive_tc(TCKind._tk_ulonglong);
	};


	public void insert_ushort( short arg ) {
 		value = new CUShort(arg);
		typeCode = TypeCodeHelper.get_primitive_tc(TCKind._tk_ushort);
	};


	public void insert_wchar( char arg ){
 		value = new CWChar(arg);
  		typeCode = TypeCodeHelper.get_primitive_tc(TCKind._tk_wchar);
	};


	public void insert_wstring( String arg ){
 		int length = 0;
		value = new CString(arg);
		if(arg != null )
			length = arg.length();
  		typeCode = TypeCodeHelper.create_wstring_tc(length);
	};

 
	public void insert_Principal( Principal p ){
 		this.typeCode = TypeCodeHelper.get_primitive_tc(TCKind.tk_Principal);
		// Only the principal's name is carried into a PrincipalImpl; write_value writes nothing
		// for tk_Principal.
		this.value = new worb.protocols.iiop.PrincipalImpl(p.name());
	};


	public void insert_Streamable( Streamable s ){
 	}


	public void insert_TypeCode( org.omg.CORBA.TypeCode arg ){
 		 // The TypeCode is converted with createTypeCode, so the value can later be passed to
 		 // writeTypeCode.
 		 this.value = TypeCodeHelper.createTypeCode(arg);
 		 this.typeCode = TypeCodeHelper.get_primitive_tc(TCKind._tk_TypeCode);
	 }


	public void insert_Value( Serializable s, org.omg.CORBA.TypeCode t ) throws MARSHAL{
		throw new NO_IMPLEMENT();
	};


	public void insert_Value( Serializable v ){
		 throw new NO_IMPLEMENT();
	};


	/**
	 * Shared guard for getAllElements and setAllElements.
	 */
	void isSeqOrArray() throws BAD_OPERATION {
		if( typeCode.kind() != TCKind.tk_array && typeCode.kind() != TCKind.tk_sequence )
			throw new BAD_OPERATION(" not sequence or array ");
	}


	void isStruct() throws BAD_OPERATION {
		if( typeCode.kind() != TCKind.tk_struct )
			throw new BAD_OPERATION("not a struct");
	}
		

	/**
	 * Returns the whole TypeCode, the same object as type().
	 */
	public TypeCode kind () {
  	 	return typeCode;
	}


	public void read (java.io.InputStream is, boolean versionIsLarge ){
 	}


	public static CAny readCAny( java.io.InputStream is, boolean versionIsLarge ){
		// The result starts as a tk_null CAny and is then filled by read.
		CAny pcAny = new CAny();
		pcAny.read(is,versionIsLarge);
		return pcAny;
	}

	
	/**
	 * BadKind or Bounds from the helper are swallowed and give null, which callers then store as a
	 * value or embedded type.
	 */
	TypeCode readTypeCode( InputStream is ){
		TypeCode typeCode = null;
		try{
			typeCode = TypeCodeHelper.readTypeCode(is);
		}catch(org.omg.CORBA.TypeCodePackage.BadKind b){
		}catch(org.omg.CORBA.TypeCodePackage.Bounds b){
		}
		return typeCode;
	}


	/**
	 * Reads the members of a struct or an exception, typed by tc, into valArr.
	 */
	void readMembers( InputStream is, TypeCode tc ){
		try{
			// One child per member, each typed before being read, in member order, which is the
			// order the members follow each other in the stream. If member_type throws, the loop
			// stops and later slots stay null.
			valArr = new CAny[tc.member_count()];
			for( int ii = 0 ; ii < valArr.length ; ii++ ){
				valArr[ii] = new CAny();
				((Any)valArr[ii]).type(tc.member_type(ii));
				((Any)valArr[ii]).read_value(is,tc.member_type(ii));
			}
		}catch(org.omg.CORBA.TypeCodePackage.BadKind b ){
		}catch( org.omg.CORBA.TypeCodePackage.Bounds b ){
		}
	}


	/**
	 * Decodes one value of anyTypeCode from is, filling value or valArr by kind, then records the
	 * TypeCode and sets readYET. Nested kinds (any, alias, struct, sequence, array, exception)
	 * recurse through child CAny objects.
	 */
	public void read_value (InputStream is, org.omg.CORBA.TypeCode anyTypeCode) throws MARSHAL  {
		int childCount, index = -1;
		TypeCode embTypeCode;
		TCKind  internal = anyTypeCode.kind();
		try{ 
			// If TCKindToInt throws, index stays -1 and the default branch reads nothing.
			index = TypeCodeHelper.TCKindToInt(internal);
		}catch(org.omg.CORBA.TypeCodePackage.BadKind bk){}
 		switch( index ) {
  		case TCKind._tk_ushort:
			value = new CUShort(is.read_ushort());
			break;
		case TCKind._tk_octet:
 			value = new COctet(is.read_octet());
			break;			
		case TCKind._tk_char:
 			value = new CChar(is.read_char());
			break;
		case TCKind._tk_short:
			value = new CShort(is.read_short());
			break;			
		case TCKind._tk_wchar:
			value = new CWChar(is.read_wchar());
			break;			
		case TCKind._tk_long:
  			value = new CLong(is.read_long());
			break;
		case TCKind._tk_string:
  			value = new CString(is.read_string());
			break;
		case TCKind._tk_wstring:
  			value = new CString(is.read_wstring());
			break;
		case TCKind._tk_TypeCode:
  			value = readTypeCode(is);
			break;
		case TCKind._tk_longlong:
  			value = new CLongLong(is.read_longlong());
			break;
		case TCKind._tk_ulonglong:
			value = new CULongLong(is.read_ulonglong());
			break;
		case TCKind._tk_ulong:
			value = new CULong(is.read_ulong());
			break;
		case TCKind._tk_enum:
			value = new CULong(is.read_ulong());
			break;
		case TCKind._tk_float:
			value = new CFloat(is.read_float());
			break;
		case TCKind._tk_double:
			value = new CDouble(is.read_double());
			break;
		case TCKind._tk_fixed:
			// CFixed needs the digit count, which only the TypeCode supplies.
			try{value = new CFixed(is.read_fixed(),anyTypeCode.fixed_digits());}catch(org.omg.CORBA.TypeCodePackage.BadKind bk){}
			break;	
		case TCKind._tk_boolean:
  			value = new CBoolean(is.read_boolean());
			break;
		case TCKind._tk_any:
  			// take typeCode out - do type  stuff below
			typeCode = TypeCodeHelper.get_primitive_tc(TCKind._tk_any);
 			value = new CAny();
			// A CDR any carries its own TypeCode first and then the value encoded with it; the
			// nested read_value handles any depth of nesting.
			embTypeCode = readTypeCode(is);
			((Any)value).type(embTypeCode);
			((Any)value).read_value(is, embTypeCode);
			break;
		case TCKind._tk_objref:
 			// An object reference is a type id string followed by tagged profiles, the same order
 			// write_value uses.
 			typeId = is.read_string();
 			tag_seq = TaggedProfileSequence.readTaggedProfileSequence(is);
			// An existing reference known to the ORB is reused; only when none is found is a new
			// stub registered.
			value = ((ORBImpl)ORB.init()).getCORBAObject(typeId, tag_seq);
 			if( value == null )
  				value = ((ORBImpl)ORB.init()).registerStub(typeId, tag_seq);
			break;
		case TCKind._tk_Principal:
  			 break;
 		case TCKind._tk_null:
 		case TCKind._tk_void:
			break;
		case TCKind._tk_struct:
			// Only valArr is filled; value keeps whatever it held before.
			readMembers(is, anyTypeCode);
  			break;
		case TCKind._tk_union:
			break;
		case TCKind._tk_alias:
			try{
				// The alias is unwrapped into a nested CAny of the content type, and write_value
				// delegates to it.
				value = new CAny();
				((Any)value).type(anyTypeCode.content_type());
				((Any)value).read_value(is,anyTypeCode.content_type());
			}catch( org.omg.CORBA.TypeCodePackage.BadKind bk){}
			break;
		case TCKind._tk_sequence:
		case TCKind._tk_array:
			// The count is kept in value as a CULong, and write_value later uses it to decide how
			// many elements to write.
			this.value = new CULong(is.read_ulong());
			childCount = ((CULong)value).value;
			// The ulong count arrives as a Java int, so a count of 2^31 or more shows up as
			// negative and is rejected here.
			if( childCount < 0 )
				throw new MARSHAL(" invalid sequence length "+childCount);
			int bound = 0;
			try{
				// length() gives the bound of a bounded sequence or an array; 0, or BadKind, skips
				// the check. Example: bound 10 and count 12 throws MARSHAL.
				bound = anyTypeCode.length();
			}catch( org.omg.CORBA.TypeCodePackage.BadKind bk){}
			if( bound > 0 && childCount > bound )
				throw new MARSHAL(" sequence length exceeds bound "+childCount);
			// Elements go into a list first, so that if content_type throws, valArr holds only the
			// elements read so far.
			java.util.ArrayList elements = new java.util.ArrayList();
	 		try{
				for(int ii = 0 ; ii < childCount ; ii++){
					CAny element = new CAny();
 					element.type(anyTypeCode.content_type());
 					element.read_value(is,anyTypeCode.content_type());
 					elements.add(element);
 				}	
	 		}catch( org.omg.CORBA.TypeCodePackage.BadKind bk){}
			// After a BadKind, valArr can be shorter than the count stored in value.
			valArr = (CAny[])elements.toArray(new CAny[elements.size()]);
			break;
 		case TCKind._tk_except:{
 			// An exception is encoded as its repository id followed by its members.
 			repoId = is.read_string();
  			Streamable holder;
 			String repName1, repHolderName;
			repName1 = new String();
			if( repoId.startsWith("IDL:") ){
   				// Example: "IDL:A/B/E:1.0" gives "A/B/E" between the prefix and the last colon,
   				// then "A.B.E", holder "A.BPackage.EHolder", and fallback "A.B.EHolder". A found
   				// holder's _type() replaces typeCode; readMembers then reads with the typeCode
   				// field, so ids without the prefix use whatever typeCode held before.
   				repName1 = repoId.substring(4, repoId.lastIndexOf(":")).replace('/','.');
				// "omg.org.CosNaming..." is the Java package "org.omg.CosNaming...", as in ORBImpl
				if( repName1.startsWith("omg.org.") )
					repName1 = "org.omg."+repName1.substring(8);
				// an exception of interface I is the class IPackage.E
  				repHolderName = repName1.substring(0,Math.max(repName1.lastIndexOf("."), 0)) +"Package."+
  								repName1.substring(repName1.lastIndexOf(".")+1,repName1.length())+"Holder";
 				// A null from loadObject moves on to the next candidate name.
 				CORBALoader cl = new CORBALoader(".");
 				holder = (Streamable)cl.loadObject(repHolderName);		// try the Package holder first
 				if( holder == null ) 									// then the plain holder name
	 				holder = (Streamable)cl.loadObject( repName1+"Holder");
				// without a holder the members are read by the TypeCode given
				typeCode = (holder != null) ? holder._type() : anyTypeCode;
			}
			// the members follow the id, as in a struct
			readMembers(is, typeCode);
		}
 		break;
		default:
			break;
		}
		/*
		 * 	It is in some cases required to preserve the typeCode
		 *  read form the nesssage. We loose this information if
		 *  the message uses values of types for which we do not have
		 *  an internal hashtable implemented entry.
		 *  This cause the resulting value to have a TypeCode displaying
		 *  only the "open" type. The most prominent case are the values
		 *  of type user exceptions. We can not create a corresponding
		 *  holder from the "open" typecode which we need for an exception
		 *  throw.
		 */
  		if( index != org.omg.CORBA.TCKind._tk_except )
  			typeCode = TypeCodeHelper.createTypeCode(anyTypeCode);
		// Set only after a full decode, so extractInfo will not read again, and
		// create_input_stream re-encodes instead of handing out a consumed stream.
		readYET = true;
	}


	/**
	 * The CULong count in value is kept in step with valArr, so write_value writes every element;
	 * null elements give a count of 0.
	 */
	public void setAllElements(Any[] elements) throws BAD_OPERATION {
		this.isSeqOrArray();
		valArr = elements;
		value = new CULong(elements == null ? 0 : elements.length);
	}


	/**
	 * The stream is decoded on the first extract with the current typeCode, so type() must already
	 * match the stream's content.
	 */
	public void setInputStream(InputStream is_) {
		is = is_;
	}


	/**
	 * Only the values are kept, by position; getStructMembers takes the names back from the
	 * TypeCode.
	 */
	public void setStructMembers (NameValuePair[] members) throws BAD_OPERATION {
 		this.isStruct();
 		valArr = new Any[members.length];
		for(int ii = 0 ; ii < valArr.length ; ii++ )
	  		valArr[ii] = members[ii].value;
	}


	public TypeCode type() {
		return typeCode;
	}

	
	/**
	 * ITypeCode instances are kept as they are and others are converted, so typeCode can be passed
	 * to writeTypeCode.
	 */
	public void type( TypeCode theTypeCode ){
 		if( theTypeCode instanceof ITypeCode )
			this.typeCode = (ITypeCode)theTypeCode;
 		else
			this.typeCode = TypeCodeHelper.createTypeCode(theTypeCode);
	}


	/**
	 * Returns the raw wrapper or child object, not an unwrapped Java value.
	 */
	public Object value(){
		return value;
	}


	public void write(java.io.OutputStream os, boolean versionIsLarge ){
 	}

	/**
	 * someTypeCode must be an ITypeCode; BadKind or Bounds are swallowed, which can leave a partly
	 * written TypeCode in the stream.
	 */
	public void writeTypeCode( OutputStream os, TypeCode someTypeCode ){
		try{
 			((ITypeCode)someTypeCode).write(os);
		}catch(org.omg.CORBA.TypeCodePackage.BadKind b){
		}catch(org.omg.CORBA.TypeCodePackage.Bounds b){
		}
	}

	
	/**
	 * Encodes only the value, not the TypeCode, in the same layout read_value expects for each
	 * kind.
	 */
	public void write_value(OutputStream os) throws MARSHAL {
		int index = -1;
		try{ 
			index = TypeCodeHelper.TCKindToInt(typeCode.kind());
 		}catch(org.omg.CORBA.TypeCodePackage.BadKind bk){}
 		switch( index ) {
		// Enums share the ulong encoding, as in read_value and insert_ulong.
		case TCKind._tk_enum:
   		case TCKind._tk_ulong:
			os.write_ulong(((CULong)value).value);
			break;
		case TCKind._tk_ushort:
 			os.write_ushort((short)((CUShort)value).value);
			break;
		case TCKind._tk_boolean:
			os.write_boolean(((CBoolean)value).value);
			break;
		case TCKind._tk_char:
			os.write_char(((CChar)value).value);
			break;
		case TCKind._tk_wchar:
			os.write_wchar(((CWChar)value).value);
			break;
		case TCKind._tk_octet:
			os.write_octet(((COctet)value).value);
			break;
		case TCKind._tk_short:
			os.write_short(((CShort)value).value);
			break;
		case TCKind._tk_long:
			os.write_long(((CLong)value).value);
			break;
		case TCKind._tk_longlong:
 			os.write_longlong(((CLongLong)value).value);
			break;
		case TCKind._tk_ulonglong:
 			os.write_ulonglong(((CULongLong)value).value);
			break;
  		case TCKind._tk_float:
 			os.write_float(((CFloat)value).value);			
			break;
		case TCKind._tk_double:
 			os.write_double(((CDouble)value).value);			
			break;
		case TCKind._tk_fixed:
			os.write_fixed(((CFixed)value).value);			
			break;
		case TCKind._tk_string:
 			os.write_string(((CString)value).value);
			break;
		case TCKind._tk_wstring:
 			os.write_wstring(((CString)value).value);
			break;
		case TCKind._tk_TypeCode:
 			writeTypeCode(os,(TypeCode)value);
			break;
		case TCKind._tk_any:
			// A null embedded Any is written as a lone ulong 0, the kind value of tk_null, with no
			// value after it.
			if(value == null){
 				 os.write_ulong(0);
  			}else{
				// TypeCode first, then the value encoded with it, matching the tk_any branch of
				// read_value.
				writeTypeCode(os,((Any)value).type());
 	 			((Any)value).write_value(os);
  			}
		    break;
 		case TCKind._tk_objref:
 			// Type id, then profiles; without profiles a ulong 0 is written as an empty profile
 			// count.
 			os.write_string(typeId);
  			if( tag_seq != null)
				try {
	 				tag_seq.write(os);
  				} catch (IOException i) {
				}
			else
 				os.write_ulong(0);
 			break;
  		case TCKind._tk_Principal:
  		case TCKind._tk_null:
 		case TCKind._tk_void:
 			break;
 		case TCKind._tk_struct:
 			try{
	    		int childCount, ii;
	    	      // The member count comes from typeCode, so valArr must hold at least that many
	    	      // members in member order.
	    	      childCount = typeCode.member_count();
    	   if( childCount > 0 )
	      for(ii = 0 ;ii < childCount ; ii++)
    		   ( (Any)valArr[ii]).write_value(os);
	   	} catch(org.omg.CORBA.TypeCodePackage.BadKind b){
  	   	}
    		break;
		case TCKind._tk_alias:
			((Any)value).write_value(os);
			break;
		case TCKind._tk_sequence:
		case TCKind._tk_array:
			// The count comes from value, not from valArr.length, so the two must agree;
			// setAllElements and read_value keep them in step.
			int componentCount = ((CULong)value).value;
			os.write_ulong(componentCount);
  			for(int ii = 0 ; ii < componentCount ; ii++)
 				(  (Any)valArr[ii]).write_value(os);
	  		break;
 		case TCKind._tk_except:
  			// The repository id goes first and then every member in valArr, which must be filled
  			// beforehand.
  			os.write_string(repoId);
			for(int ii = 0 ; ii < valArr.length ; ii++)
				((Any)valArr[ii]).write_value(os);
			break;
  		default:
			break;
		}
	}
}
