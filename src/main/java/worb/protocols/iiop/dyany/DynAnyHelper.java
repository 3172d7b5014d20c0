/*
 * Creates DynAny objects for a TypeCode. The single-kind factories build one implementation class
 * directly, while create_dyn_any_from_type_code chooses the class from the TypeCode's kind.
 * create_dyn_any, which starts from an existing Any, always throws NO_IMPLEMENT.
 */
package worb.protocols.iiop.dyany;

import org.omg.CORBA.Any;
import org.omg.CORBA.DynAny;
import org.omg.CORBA.DynArray;
import org.omg.CORBA.DynEnum;
import org.omg.CORBA.DynSequence;
import org.omg.CORBA.DynStruct;
import org.omg.CORBA.DynUnion;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ORBPackage.InconsistentTypeCode;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;

import worb.protocols.iiop.tc.TypeCodeHelper;

/**
 * Static factory mapping a TypeCode to the DynAny implementation for its kind.
 */
public class DynAnyHelper {

    public static DynAny create_basic_dyn_any(TypeCode type)
    throws InconsistentTypeCode{
    // No kind check happens here, whatever TypeCode is passed.
    return new DynAnyBasicImpl(type);
    }


    public static DynAny create_dyn_any(Any value){
    // Always throws, so callers have to start from a TypeCode instead.
    throw new NO_IMPLEMENT();
    }


    /**
     * Primitive kinds, strings, object references, TypeCodes, fixed and any all use
     * DynAnyBasicImpl. Struct, union, enum, sequence and array get their own classes. Any other
     * kind, such as alias or exception, throws NO_IMPLEMENT. So does a BadKind raised while
     * reading the kind.
     */
    public static DynAny create_dyn_any_from_type_code(
    TypeCode type){
    DynAnyImpl dyValue = null;

    try{
    // The switch compares the converted kind with the TCKind._tk_ int constants; for a struct
    // TypeCode, the _tk_struct case builds a DynStructImpl.
    switch(TypeCodeHelper.TCKindToInt(type.kind())){
    case TCKind._tk_null:
    case TCKind._tk_void:
    case TCKind._tk_long:
    case TCKind._tk_short:
    case TCKind._tk_ulong:
    case TCKind._tk_ushort:
    case TCKind._tk_float:
    case TCKind._tk_double:
    case TCKind._tk_boolean:
    case TCKind._tk_char:
    case TCKind._tk_octet:
    case TCKind._tk_Principal:
    case TCKind._tk_objref:
    case TCKind._tk_string:
    case TCKind._tk_TypeCode:
    case TCKind._tk_longlong:
    case TCKind._tk_ulonglong:
    case TCKind._tk_longdouble:
    case TCKind._tk_wchar:
    case TCKind._tk_wstring:
    case TCKind._tk_fixed:
    case TCKind._tk_any:
    dyValue = new DynAnyBasicImpl(type);
    break;
    case TCKind._tk_struct:
    dyValue = new DynStructImpl(type);
    break;
    case TCKind._tk_union:
    dyValue = new DynUnionImpl(type);
    break;
    case TCKind._tk_enum:
    dyValue = new DynEnumImpl(type);
    break;
    case TCKind._tk_sequence:
    dyValue = new DynSequenceImpl(type);
    break;
    case TCKind._tk_array:
     dyValue = new DynArrayImpl(type);
    break;
    default:
        throw new NO_IMPLEMENT();
    }
    }catch(BadKind ex){
    	// BadKind is a checked exception; turning it into the unchecked NO_IMPLEMENT lets the
    	// method declare no throws clause.
    	throw new NO_IMPLEMENT();
    }
    // Never null here, since every case either assigns a value or throws.
    return dyValue;
    }


    public static DynArray create_dyn_array(TypeCode type)
    throws InconsistentTypeCode{
    	// Unlike the kind switch above, nothing checks the TypeCode's kind before construction.
    	return new DynArrayImpl(type);
    }


    public static DynEnum create_dyn_enum(TypeCode type)
    throws InconsistentTypeCode{
    	return new DynEnumImpl(type);
    }


    public static DynSequence create_dyn_sequence(TypeCode type)
    throws InconsistentTypeCode {
    return new DynSequenceImpl(type);
    }


    public static DynStruct create_dyn_struct(TypeCode type)
    throws InconsistentTypeCode{
    	return new DynStructImpl(type);
    }


    public static DynUnion create_dyn_union(TypeCode type)
    throws InconsistentTypeCode{
    return new DynUnionImpl(type);
    }
}
