/*
 * Holds one value of a basic IDL type behind the DynAny interface. Each insert_* method first
 * calls the inherited canAccept with its kind, then stores the value in the field value. Most
 * kinds are wrapped in the matching CDR class, such as CShort or CWString. An Any or object
 * reference is stored as given, and a TypeCode is stored as built by TypeCodeHelper. Each get_*
 * method calls canReturn and then casts value back, so it relies on the insert having stored that
 * wrapper. assign, from_any and to_any branch on a TCKind to pick the matching getter and insert
 * pair, and copy chains to_any into from_any.
 */
package worb.protocols.iiop.dyany;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.DynAny;
import org.omg.CORBA.DynAnyPackage.Invalid;
import org.omg.CORBA.DynAnyPackage.InvalidValue;
import org.omg.CORBA.DynAnyPackage.TypeMismatch;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

import worb.protocols.iiop.CAny;
import worb.protocols.iiop.CDR.CBoolean;
import worb.protocols.iiop.CDR.CChar;
import worb.protocols.iiop.CDR.CDouble;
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
import worb.protocols.iiop.CDR.CWString;
import worb.protocols.iiop.tc.TypeCodeHelper;

public class DynAnyBasicImpl
extends DynAnyImpl{

	/**
	 * Current content, null until an insert or from_any succeeds; its class depends on the kind,
	 * e.g. CLong for tk_long, the Any instance itself for tk_any, so the casts in the getters only
	 * hold when the matching insert wrote it.
	 */
	Object value;

	/**
	 * The TypeCode is handed to DynAnyImpl; to_any and copy later read it back through type().
	 */
	public DynAnyBasicImpl(TypeCode tc){
	  super(tc);
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public void assign(DynAny dyn_any)
	throws Invalid{
		// Reads the source's kind, checks it with canAccept, then pairs the source's getter with
		// this object's insert; e.g. a tk_long source goes through get_long and insert_long,
		// leaving a new CLong in value.
		try{
			canAccept(dyn_any.type().kind());
			TCKind kind = dyn_any.type().kind();
			if(kind == TCKind.tk_short) {
				insert_short(dyn_any.get_short());
			}else if(kind == TCKind.tk_long) {
				insert_long(dyn_any.get_long());
			}else if(kind == TCKind.tk_longlong) {
				insert_longlong(dyn_any.get_longlong());
			}else if(kind == TCKind.tk_ushort) {
				insert_ushort(dyn_any.get_ushort());
			}else if(kind == TCKind.tk_ulong) {
				insert_ulong(dyn_any.get_ulong());
			}else if(kind == TCKind.tk_ulonglong) {
				insert_ulonglong(dyn_any.get_ulonglong());
			}else if(kind == TCKind.tk_float) {
				insert_float(dyn_any.get_float());
			}else if(kind == TCKind.tk_double) {
				insert_double(dyn_any.get_double());
			}else if(kind == TCKind.tk_boolean) {
				insert_boolean(dyn_any.get_boolean());
			}else if(kind == TCKind.tk_char) {
				insert_char(dyn_any.get_char());
			}else if(kind == TCKind.tk_wchar) {
				insert_wchar(dyn_any.get_wchar());
			}else if(kind == TCKind.tk_octet) {
				insert_octet(dyn_any.get_octet());
			}else if(kind == TCKind.tk_any) {
				insert_any(dyn_any.get_any());
			}else if(kind == TCKind.tk_TypeCode) {
				insert_typecode(dyn_any.get_typecode());
			}else if(kind == TCKind.tk_objref) {
				insert_reference(dyn_any.get_reference());
			}else if(kind == TCKind.tk_string) {
				insert_string(dyn_any.get_string());
			}else if(kind == TCKind.tk_wstring) {
				insert_wstring(dyn_any.get_wstring());
			}else{
				// Kinds outside the listed basic ones, such as structs or sequences, are rejected
				// here.
				throw new Invalid("Not IMPLEMENTED");
			}
		}catch(InvalidValue ex){
	    // Both InvalidValue from the inserts and TypeMismatch from the source's getters are
	    // reported as a bare Invalid, so the caller cannot tell which side failed.
	    throw new Invalid();
	    }catch(TypeMismatch ex){
	    	throw new Invalid();
        }
    }

    /**
    *
    * {@inheritDoc}
    *
    */
	public DynAny copy(){
	// The copy gets the same TypeCode, and the content is carried over as an Any built by to_any
	// and read by from_any.
	DynAny ret = new DynAnyBasicImpl(type());

	try{
	// An Invalid during the transfer is swallowed, so the copy is still returned, with whatever
	// value from_any managed to set.
	ret.from_any(to_any());
	}catch(Invalid e){}

	return ret;
	}


    /**
    *
    * {@inheritDoc}
    *
    */
	public void destroy(){}


    /**
    *
    * {@inheritDoc}
    *
    */
	public void from_any(Any a)
	throws Invalid{
	    try{
	    // Same dispatch as assign, but the value comes from the Any's extract methods; tk_TypeCode
	    // uses extract_TypeCode and tk_objref uses extract_Object.
	    canAccept(a.type().kind());
	    TCKind kind = a.type().kind();
	    if(kind == TCKind.tk_short) {
	    insert_short(a.extract_short());
	    }else if(kind == TCKind.tk_long) {
	    insert_long(a.extract_long());
	    }else if(kind == TCKind.tk_longlong) {
	    insert_longlong(a.extract_longlong());
	    }else if(kind == TCKind.tk_ushort) {
	    insert_ushort(a.extract_ushort());
	    }else if(kind == TCKind.tk_ulong) {
	    insert_ulong(a.extract_ulong());
	    }else if(kind == TCKind.tk_ulonglong) {
	    insert_ulonglong(a.extract_ulonglong());
	    }else if(kind == TCKind.tk_float) {
	    insert_float(a.extract_float());
	    }else if(kind == TCKind.tk_double) {
	    insert_double(a.extract_double());
	    }else if(kind == TCKind.tk_boolean) {
	    insert_boolean(a.extract_boolean());
	    }else if(kind == TCKind.tk_char) {
	    insert_char(a.extract_char());
	    }else if(kind == TCKind.tk_wchar) {
	    insert_wchar(a.extract_wchar());
	    }else if(kind == TCKind.tk_octet) {
	    insert_octet(a.extract_octet());
	    }else if(kind == TCKind.tk_any) {
	    insert_any(a.extract_any());
	    }else if(kind == TCKind.tk_TypeCode) {
	    insert_typecode(a.extract_TypeCode());
	    }else if(kind == TCKind.tk_objref) {
	    insert_reference(a.extract_Object());
	    }else if(kind == TCKind.tk_string) {
	    insert_string(a.extract_string());
	    }else if(kind == TCKind.tk_wstring) {
	    insert_wstring(a.extract_wstring());
	    }else{
	    throw new Invalid("Not IMPLEMENTED");
	    }
	    }catch(InvalidValue e){
	    // Only InvalidValue is caught here; it becomes an Invalid without a message.
	    throw new Invalid();
	    }
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public Any get_any()
	throws TypeMismatch{
		canReturn(TCKind.tk_any);
		// Returns the very Any instance that insert_any stored, not a rebuilt one.
		return (Any) value;
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public boolean get_boolean()
	throws TypeMismatch{
	    // canReturn runs before the cast; the cast expects value to be the CBoolean written by
	    // insert_boolean.
	    canReturn(TCKind.tk_boolean);
	    return((CBoolean)value).value;
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public char get_char()
	throws TypeMismatch{
	    canReturn(TCKind.tk_char);
	    return ((CChar)value).value;
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public double get_double()
	throws TypeMismatch{
	    canReturn(TCKind.tk_double);
	    return ((CDouble)value).value;
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public float get_float()
	throws TypeMismatch{
	    canReturn(TCKind.tk_float);
	    return ((CFloat)value).value;
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public int get_long()
	throws TypeMismatch{
	    canReturn(TCKind.tk_long);
	    return ((CLong)value).value;
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public long get_longlong()
	throws TypeMismatch{
	    canReturn(TCKind.tk_longlong);
	    return ((CLongLong)value).value;
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public byte get_octet()
	throws TypeMismatch{
	    canReturn(TCKind.tk_octet);
	    return ((COctet)value).value;
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public org.omg.CORBA.Object get_reference()
	throws TypeMismatch{
	    canReturn(TCKind.tk_objref);
	    // The reference is returned exactly as insert_reference or from_any stored it.
	    return (org.omg.CORBA.Object) value;
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public short get_short()
	throws TypeMismatch{
	    canReturn(TCKind.tk_short);
	    return ((CShort)value).value;
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public java.lang.String get_string()
	throws TypeMismatch{
	    canReturn(TCKind.tk_string);
	    return ((CString)value).value;
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public TypeCode get_typecode()
	throws TypeMismatch{
		canReturn(TCKind.tk_TypeCode);
		// Returns the object produced by TypeCodeHelper.createTypeCode at insert time, which need
		// not be the TypeCode that was passed in.
		return (TypeCode) value;
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public int get_ulong()
	throws TypeMismatch{
	    canReturn(TCKind.tk_ulong);
	    return ((CULong)value).value;
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public long get_ulonglong()
	throws TypeMismatch{
	    canReturn(TCKind.tk_ulonglong);
	    return ((CULongLong)value).value;
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public short get_ushort()
	throws TypeMismatch{
	    canReturn(TCKind.tk_ushort);
	    // The CUShort field is narrowed with a cast so it fits the short return type of the
	    // interface.
	    return (short) ((CUShort)value).value;
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public java.io.Serializable get_val()
	throws TypeMismatch{
		// Value types are not handled by this class, so get_val fails for every state.
		throw new TypeMismatch();
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public char get_wchar()
	throws TypeMismatch{
		canReturn(TCKind.tk_wchar);
		return ((CWChar)value).value;
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public java.lang.String get_wstring()
	throws TypeMismatch{
		canReturn(TCKind.tk_wstring);
		return ((CWString)value).value;
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public void insert_any(Any a)
	throws InvalidValue{
		canAccept(TCKind.tk_any);
		value = a;
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public void insert_boolean(boolean boolean_value)
	throws InvalidValue{
		canAccept(TCKind.tk_boolean);
		value = new CBoolean(boolean_value);
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public void insert_char(char char_value)
	throws InvalidValue{
		canAccept(TCKind.tk_char);
		value = new CChar(char_value);
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public void insert_double(double double_value)
	throws InvalidValue{
		canAccept(TCKind.tk_double);
        value = new CDouble(double_value);
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public void insert_float(float float_value)
	throws InvalidValue{
		canAccept(TCKind.tk_float);
        value = new CFloat(float_value);
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public void insert_long(int long_value)
	throws InvalidValue{
		canAccept(TCKind.tk_long);
        value = new CLong(long_value);
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public void insert_longlong(long longlong_value)
	throws InvalidValue{
		canAccept(TCKind.tk_longlong);
        value = new CLongLong(longlong_value);
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public void insert_octet(byte octet_value)
	throws InvalidValue{
		canAccept(TCKind.tk_octet);
        value = new COctet(octet_value);
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public void insert_reference(org.omg.CORBA.Object reference)
	throws InvalidValue{
		canAccept(TCKind.tk_objref);
		value = reference;
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public void insert_short(short short_value)
	throws InvalidValue{
		canAccept(TCKind.tk_short);
        value = new CShort(short_value);
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public void insert_string(java.lang.String string_value)
	throws InvalidValue{
		canAccept(TCKind.tk_string);
		value = new CString(string_value);
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public void insert_typecode(TypeCode tc)
	throws InvalidValue{
		canAccept(TCKind.tk_TypeCode);
		// Unlike insert_any and insert_reference, the argument is not stored directly; value holds
		// what TypeCodeHelper.createTypeCode returns for it.
		value = TypeCodeHelper.createTypeCode(tc);
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public void insert_ulong(int ulong_value)
	throws InvalidValue{
		canAccept(TCKind.tk_ulong);
		// The unsigned 32-bit value travels in a Java int, so the bit pattern is kept as given and
		// CULong wraps it unchanged.
		value = new CULong(ulong_value);
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public void insert_ulonglong(long ulonglong_value)
	throws InvalidValue{
	    canAccept(TCKind.tk_ulonglong);
	    value = new CULongLong(ulonglong_value);
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public void insert_ushort(short ushort_value)
	throws InvalidValue{
		canAccept(TCKind.tk_ushort);
		value = new CUShort(ushort_value);
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public void insert_val(Serializable s)
	throws InvalidValue{
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public void insert_wchar(char value)
	throws InvalidValue{
		canAccept(TCKind.tk_wchar);
		// The parameter named value hides the field, so this.value is needed to reach the field;
		// without it the assignment would only change the parameter.
		this.value = new CWChar(value);
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public void insert_wstring(java.lang.String value)
	throws InvalidValue{
	    canAccept(TCKind.tk_wstring);
	    this.value = new CWString(value);
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public boolean seek(int index){
		// A basic value has a single component, so only position 0 is reported as valid and every
		// other index yields false.
		return index == 0;
	}

    /**
    *
    * {@inheritDoc}
    *
    */
	public Any to_any()
	throws Invalid{
		// Builds a fresh CAny and gives it this object's TypeCode before any value is inserted,
		// then branches on that kind rather than on the class of value.
		Any ret = new CAny();

		ret.type(type());

		try{
		TCKind kind = type().kind();
		// There is no final else, so for a kind not listed the returned Any carries only its type
		// and no value.
		if(kind == TCKind.tk_short) {
		ret.insert_short(get_short());
		}else if(kind == TCKind.tk_long) {
		ret.insert_long(get_long());
		}else if(kind == TCKind.tk_longlong) {
		ret.insert_longlong(get_longlong());
		}else if(kind == TCKind.tk_ushort) {
		ret.insert_ushort(get_ushort());
		}else if(kind == TCKind.tk_ulong) {
		ret.insert_ulong(get_ulong());
		}else if(kind == TCKind.tk_ulonglong) {
		ret.insert_ulonglong(get_ulonglong());
		}else if(kind == TCKind.tk_float) {
		ret.insert_float(get_float());
		}else if(kind == TCKind.tk_double) {
		ret.insert_double(get_double());
		}else if(kind == TCKind.tk_boolean) {
		ret.insert_boolean(get_boolean());
		}else if(kind == TCKind.tk_char) {
		ret.insert_char(get_char());
		}else if(kind == TCKind.tk_wchar) {
		ret.insert_wchar(get_wchar());
		}else if(kind == TCKind.tk_octet) {
		ret.insert_octet(get_octet());
		}else if(kind == TCKind.tk_any) {
		ret.insert_any(get_any());
		}else if(kind == TCKind.tk_TypeCode) {
		// TypeCode and object reference use the Any's insert_TypeCode and insert_Object, which
		// correspond to extract_TypeCode and extract_Object in from_any.
		ret.insert_TypeCode(get_typecode());
		}else if(kind == TCKind.tk_objref) {
		ret.insert_Object(get_reference());
		}else if(kind == TCKind.tk_string) {
		ret.insert_string(get_string());
		}else if(kind == TCKind.tk_wstring) {
		ret.insert_wstring(get_wstring());
		}
		}catch(TypeMismatch ex){
		// A TypeMismatch raised by canReturn in one of the getters is reported to the caller as
		// Invalid.
		throw new Invalid();
		}
		return ret;
	}
}
