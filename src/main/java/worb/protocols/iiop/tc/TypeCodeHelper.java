/*
 * Converts between CORBA TCKind values, the integer kind codes of the CDR typecode encoding and
 * this package's TypeCode classes, and maps repository ids to IDL, Java and slash-separated names.
 * TCKindToInt is the one mapping from TCKind to int, and each method taking a TypeCode switches on
 * its result, so a kind added there must also be handled in every switch. readTypeCode decodes a
 * typecode by creating an empty instance for the kind read and letting its read method take the
 * parameters. createTypeCode copies any TypeCode into the matching local class, and the remaining
 * methods are stateless factories and name converters.
 */
package worb.protocols.iiop.tc;

import java.util.StringTokenizer;

import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.portable.InputStream;

import worb.protocols.iiop.IIOPDebugFlags;

/**
 * Helper class for (CORBA) IDL typeCodes. 
 * Names must be cleaned up!
 *
 * @see org.omg.CORBA.TypeCode
 */

public class TypeCodeHelper 
    implements IIOPDebugFlags
{
    /**
     * Maps a raw kind code to an IDL keyword without a TypeCode; unsigned and wide kinds share the
     * name of their signed or narrow counterpart (4 gives "short", 24 gives "long", 26 gives
     * "char"), and any code outside 1 to 28, including 0, throws BadKind.
     */
    public final static String IDLtypeName(int tc)  throws BadKind 
    {
	String name;
	switch(tc) {
	case 1  : name = new String("void");	 break;
	case 2  : name = new String("short");     break;
	case 3  : name = new String("long");      break;
	case 4  : name = new String("short");	 break;
	case 5  : name = new String("long");      break;
	case 6  : name = new String("float");     break;
	case 7  : name = new String("double");    break;
	case 8  : name = new String("boolean");   break;
	case 9  : name = new String("char");      break;
	case 10 : name = new String("octet");     break;
	case 11 : name = new String("any");       break;
	case 12 : name = new String("TypeCode");  break;
	case 13 : name = new String("Principal"); break;
	case 14 : name = new String("objref");    break;
	case 15 : name = new String("struct");    break;
	case 16 : name = new String("union");     break;
	case 17 : name = new String("enum");      break;
	case 18 : name = new String("string");    break;
	case 19 : name = new String("sequence "); break;
	case 20 : name = new String("array");     break;
	case 21 : name = new String("alias");     break;
	case 22 : name = new String("expect");    break;
	case 23 : name = new String("long");      break;
	case 24 : name = new String("long");      break;
	case 25 : name = new String("double");    break;
	case 26 : name = new String("char");      break;
	case 27 : name = new String("wstring");	 break;
	case 28 : name = new String("fixed");     break;
	default:
	    throw new BadKind();
	}
	return name;
    }

    /**
     * Given a TypeCode, return a String denoting the
     * IDL typeName
     * @param tc the TypeCode
     * @return IDL typename
     */
    public final static String IDLtypeName(TypeCode tc)  throws BadKind 
    {
	String name;
	// BadKind comes only from TCKindToInt for a kind absent from its table; known kinds without a
	// case here fall to the default and yield a placeholder text instead of an exception.
	switch(TypeCodeHelper.from_TCKind(tc.kind())) {
	case 1  : name = new String("void");	 break;
	case 2  : name = new String("short");     break;
	case 3  : name = new String("long");      break;
	case 6  : name = new String("float");     break;
	case 7  : name = new String("double");    break;
	case 8  : name = new String("boolean");   break;
	case 9  : name = new String("char");      break;
	case 10 : name = new String("octet");     break;
	case 11 : name = new String("any");       break;
	case 18 : name = new String("string");    break;
	case 19 : 
	    // Recursion into the element type makes a sequence of sequences of long yield "sequence
	    // <sequence <long>>".
	    name = new String ("sequence <" + IDLtypeName(tc.content_type()) 
			       + ">"); 
	    break;
        case 20 : 
	    // arrays are named after their element type
	    name = IDLtypeName(tc.content_type());
	    break;
	case 14 :
	case 15 :
	case 16 :
	case 17 :
	case 21 :
	case 22 :
		    // Named and constructed kinds take their name from the repository id, e.g.
		    // "IDL:Mod/Point:1.0" gives "Mod::Point".
		    name = idToIDL(tc.id());
	    break;
	default:
	    name = new String("*no typeName for TK "+tc.kind()+"*");
	}
	return name;
    }

    /**
     * The codes follow the CORBA TCKind numbering (tk_null 0 through tk_fixed 28), which is also
     * the ulong kind that readTypeCode reads and UnionTC.write emits; kinds are compared by
     * identity with the TCKind constants.
     */
    public static int TCKindToInt(TCKind tc) throws BadKind 
    {
	int rc = -1;
	if  (tc == TCKind.tk_null)               rc = 0;
	else if  (tc == TCKind.tk_void)          rc = 1;
	else if  (tc == TCKind.tk_short)         rc = 2;
	else if  (tc == TCKind.tk_long)          rc = 3;
	else if  (tc == TCKind.tk_longlong)      rc = 23;
	else if  (tc == TCKind.tk_ushort)        rc = 4;
	else if  (tc == TCKind.tk_ulong)         rc = 5;
	else if  (tc == TCKind.tk_ulonglong)     rc = 24;
	else if  (tc == TCKind.tk_fixed)         rc = 28;
	else if  (tc == TCKind.tk_float)         rc = 6;
	else if  (tc == TCKind.tk_double)        rc = 7;
	else if  (tc == TCKind.tk_longdouble)    rc = 25;
	else if  (tc == TCKind.tk_boolean)       rc = 8;
	else if  (tc == TCKind.tk_char)          rc = 9;
	else if  (tc == TCKind.tk_wchar)         rc = 26;
	else if  (tc == TCKind.tk_octet)         rc = 10;
	else if  (tc == TCKind.tk_any)           rc = 11;
	else if  (tc == TCKind.tk_TypeCode)      rc = 12;
	else if  (tc == TCKind.tk_Principal)     rc = 13;
	else if  (tc == TCKind.tk_objref)        rc = 14;
	else if  (tc == TCKind.tk_struct)        rc = 15;
	else if  (tc == TCKind.tk_union)         rc = 16;
	else if  (tc == TCKind.tk_enum)          rc = 17;
	else if  (tc == TCKind.tk_string)        rc = 18;
	else if  (tc == TCKind.tk_wstring)       rc = 27;
	else if  (tc == TCKind.tk_sequence)      rc = 19;
	else if  (tc == TCKind.tk_array)         rc = 20;
	else if  (tc == TCKind.tk_alias)         rc = 21;
	else if  (tc == TCKind.tk_except)        rc = 22;
	else {
	    throw new BadKind();
	}
	return rc;
    } 

    /**
     * Copies an arbitrary TypeCode into the local class for its kind; complex kinds go to
     * constructors that pull ids, names, lengths and members through the TypeCode interface. A
     * BadKind from the lookup or from those calls is caught and printed, so the caller gets null
     * instead of an exception, and tk_fixed also yields null.
     */
    public static TypeCode createTypeCode(TypeCode tc) 
    {
	BasicTypeCode ntc = null;
	try { 
	    int tci = TypeCodeHelper.TCKindToInt(tc.kind());
	    switch(tci) {
	    case 0  : 
	    case 1  :
	    case 2  : 
	    case 3  : 
	    case 4  : 
	    case 5  : 
	    case 6  : 
	    case 7  : 
	    case 8  : 
	    case 9  : 
	    case 10 : 
	    case 11 : 
	    case 12 : 
	    case 13 : 
	    case 23 : 
	    case 24 : 
	    case 25 : 
	    case 26 : 
		// Simple kinds carry no parameters, so the kind code alone reproduces them.
		ntc = new worb.protocols.iiop.tc.BasicTypeCode(tci);
		break;
	    case 14 : 
		ntc = new worb.protocols.iiop.tc.ObjRefTC(tc.id(), tc.name());
		break;
	    case 15 : 
		ntc = new worb.protocols.iiop.tc.StructTC(tc);
		break;
	    case 16 : 
		ntc = new worb.protocols.iiop.tc.UnionTC(tc);
		break;
	    case 17 : 
		ntc = new worb.protocols.iiop.tc.EnumTC(tc);
		break;
	    case 18 : 
		ntc = new worb.protocols.iiop.tc.StringTC(tc);
		break;
	    case 27 : 
		ntc = new worb.protocols.iiop.tc.WStringTC(tc);
		break;
	    case 19 : 
		ntc = new worb.protocols.iiop.tc.SequenceTC(tc.length(),
                                                            tc.content_type());
		break;
	    case 20 : 
		ntc = new worb.protocols.iiop.tc.ArrayTC(tc.length(),
							 tc.content_type());
		break;
	    case 21 : 
		ntc = new worb.protocols.iiop.tc.AliasTC(tc.id(), tc.name(),
							 tc.content_type());
		break;
	    case 22 : 
		ntc = new worb.protocols.iiop.tc.ExceptTC(tc);
 		break;
	    case 28 : 
		// tk_fixed is not copied
		break;
	    default:
		throw new BadKind();  
	    }
	}
	catch(BadKind b) {
	    b.printStackTrace();
	}
	return (TypeCode)ntc;
    }
    
    /**
     * The create_ factories wrap the constructor of the matching local class and add no checks of
     * their own.
     */
    public static TypeCode create_alias_tc(String id, 
					   String name, 
					   TypeCode original_type) 
    { 
	return (TypeCode)(new worb.protocols.iiop.tc.AliasTC(id,
								name, 
								original_type));
    }
    public static TypeCode create_array_tc(int length, 
					   TypeCode element_type) 
    {
	return (TypeCode)(new worb.protocols.iiop.tc.ArrayTC(length, 
								element_type));    
    }
    public static TypeCode create_enum_tc(String id, 
					  String name, 
					  String[] members) 
    {
	return (TypeCode)(new worb.protocols.iiop.tc.EnumTC(id, 
							       name, 
							       members));
    }
    public static TypeCode create_exception_tc(String id, 
					       String name, 
					       StructMember[] members)
    {
	return (TypeCode)(new worb.protocols.iiop.tc.ExceptTC(id, 
								 name, 
								 members));
    }
    public static TypeCode create_fixed_tc(short digits, short scale)
    {
	return (TypeCode)(new worb.protocols.iiop.tc.FixedTC(digits, 
								scale));
    }
    public static TypeCode create_interface_tc(String id, String name) 
    {
	return (TypeCode)(new worb.protocols.iiop.tc.ObjRefTC(id, name));
    }
    public static TypeCode create_sequence_tc(int bound, 
					      TypeCode element_type)
    {
	return (TypeCode)(new worb.protocols.iiop.tc.SequenceTC(bound, 
								   element_type));
    }
    public static TypeCode create_string_tc(int bound) 
    {
	return (TypeCode)(new worb.protocols.iiop.tc.StringTC(bound));
    }
    
    public static TypeCode create_struct_tc(String id, 
					    String name, 
					    StructMember[] members)
    {
     	return (TypeCode)(new worb.protocols.iiop.tc.StructTC(id, 
								 name, 
								 members));
    }
    public static TypeCode create_union_tc(String id, 
					   String name, 
					   TypeCode discriminator_type, 
					   UnionMember[] members)
    {
	return (TypeCode)(new worb.protocols.iiop.tc.UnionTC(id, 
								name,
								discriminator_type,
								members));  
    }
    public static TypeCode create_wstring_tc(int bound) 
    {
	return (TypeCode)(new worb.protocols.iiop.tc.WStringTC(bound));
    }
    
    /**
     * Debug printer: simple, string and fixed kinds print only their code, enums also print id,
     * name and each member name, and other kinds print a not-implemented notice. Errors are
     * printed, not thrown; a Bounds failure shows the member index i reached.
     */
    public static void displayInfo(TypeCode tc) 
    {
	int i = 0;
	try { 
	    int tci = TypeCodeHelper.TCKindToInt(tc.kind());
	    switch(tci) {
	    case 0  : 
	    case 1  :
	    case 2  : 
	    case 3  : 
	    case 4  : 
	    case 5  : 
	    case 6  : 
	    case 7  : 
	    case 8  : 
	    case 9  : 
	    case 10 : 
	    case 11 : 
	    case 12 : 
	    case 13 : 
	    case 23 : 
	    case 24 : 
	    case 25 : 
	    case 26 : 
	    case 18 : 
	    case 27 : 
	    case 28 : 
		System.out.println("tcode " + tci);
		break;
	    case 17 : 
		System.out.println("id     : "+tc.id());
		System.out.println("name   : "+tc.name());
		System.out.println("mcount : "+tc.member_count());
		for(i=0;i < tc.member_count();i++) {
		    System.out.println("mem [" + i + "] : " + tc.member_name(i));
		}
		break;
	    default:
		System.out.println("not implemented! " + tci);
	    }
	}
	catch(BadKind b) {
	    System.out.println("Unkown typecode!");
	}
	catch(Bounds b) {
	    System.out.println("Bounds! i:" +i);
	}
    }
    /**
     * Same mapping as TCKindToInt under the CORBA-style name; IDLtypeName and get_primitive_tc
     * call it.
     */
    public static int from_TCKind(TCKind tc) throws BadKind
    {
	return TypeCodeHelper.TCKindToInt(tc);
    }

    
    /**
     * Returns a fresh typecode for kinds without parameters, unbounded (bound 0) string and
     * wstring typecodes for 18 and 27, and null for fixed, constructed, sequence, array, alias,
     * exception and unknown codes.
     */
    public static TypeCode get_primitive_tc(int kind) 
    {
	BasicTypeCode ntc = null;
	switch(kind) {
	case 0  : 
	case 1  :
	case 2  : 
	case 3  : 
	case 4  : 
	case 5  : 
	case 6  : 
	case 7  : 
	case 8  : 
	case 9  : 
	case 10 : 
	case 11 : 
	case 12 : 
	case 13 : 
	case 23 : 
	case 24 : 
	case 25 : 
	case 26 : 
	    ntc = new BasicTypeCode(kind);
	    break;
	case 18 : 
	    ntc = new worb.protocols.iiop.tc.StringTC(0);
	    break;
	case 27 : 
	    ntc = new worb.protocols.iiop.tc.WStringTC(0);
	    break;
	case 28 : 
	case 14 : 
	case 15 : 
	case 16 : 
	case 17 : 
	case 19 : 
	case 20 : 
	case 21 : 
	case 22 :   
	default:
	}
	return (TypeCode)ntc;
    }
    public static TypeCode get_primitive_tc(TCKind tc) 
    {
	int i;
	try { i = from_TCKind(tc);
	}
	catch(BadKind b) {
	    // An unrecognised TCKind is treated as code 0, so the caller then gets a tk_null typecode
	    // rather than null or an exception.
	    i = 0;
	}
	return get_primitive_tc(i);
    }

    /**
     * Turns a repository id into a scoped IDL name by cutting the "IDL:" prefix and the text from
     * the last ':' on, then turning each '/' into "::"; a null id gives null.
     */
    public final static String idToIDL(String id) 
    {
	StringBuffer name = null;
	if (id != null) {
	    // Without the prefix the id is taken as a dotted Java name: dots become '/' and ":1.0" is
	    // appended before the conversion, so "a.b" yields "a::b:1.0".
	    if (id.startsWith("IDL:"))
		id = id.substring(4, id.lastIndexOf(":"));
	    else
		id = id.replace('.','/') + ":1.0";
	    
	    name = new StringBuffer(id);
	    // Each '/' is overwritten with ':' and a second ':' inserted before it, so "Mod/Point"
	    // becomes "Mod::Point"; the length is re-read each pass because the insert grows the
	    // buffer, and the following passes step over both colons.
	    for (int n = 0 ; n < name.length() ; n++) {
		if (name.charAt(n) == '/') {
		    name.setCharAt(n, ':');
		    name.insert(n, ':');
		}	    
	    }
	    return name.toString(); 
	}
	return null;
    }

    /**
     * Java-style names are wrapped as "IDL:" + toIR form + ":1.0", so "a.bPackage.C" becomes
     * "IDL:a/b/C:1.0"; ids already starting with "IDL:" pass through, and id must be non-null as
     * it is dereferenced at once.
     */
    public static String idToIR(String id) 
    {
	String name = id;
	if (!id.startsWith("IDL:"))
	    name = "IDL:" + toIR(id) + ":1.0";
	
	return name;
    }
    
    /**
     * Reverse direction for repository ids: "IDL:a/b/C:1.0" becomes "a.b.C"; null and ids without
     * the prefix are returned as given.
     */
    public static String idToJava(String id) 
    {
	String name = id;
	if (id != null) {
	    if (id.startsWith("IDL:")) {
		name = id.substring(4, id.lastIndexOf(":"));
		name = name.replace('/','.');
	    }
	} 
	return name;
    }
    
    /**
     * The ulong kind comes first in the stream; an unknown kind throws BadKind before anything
     * further is read.
     */
    public static TypeCode readTypeCode(InputStream istream) 
    	throws BadKind, Bounds
    {
        BasicTypeCode tc = null;
	int kind;

        switch(kind = istream.read_ulong()) {
        case 0 :        // tk_null
        case 1 :        // tk_void
        case 2 :        // tk_short
        case 3 :        // tk_long
        case 4 :        // tk_ushort
        case 5 :        // tk_ulong
        case 6 :        // tk_float
        case 7 :        // tk_double
        case 8 :        // tk_boolean
        case 9 :        // tk_char
        case 10 :       // tk_octet
        case 11:        // tk_any (IDL any)
        case 12 :       // tk_typecode 
        case 13 :       // tk_principal
        case 23 :       // tk_longlong == IDL longlong
        case 24 :       // tk_unsigned longlong == IDL unsigned longlong
        case 25 :       // tk_longdouble == IDL longdouble
        case 26 :       // tk_widechar == IDL widechar
	    // simple typecodes carry no parameters to read
	    return new BasicTypeCode(kind);
	case 28 :	// tk_fixed
	    // tk_fixed returns null without reading any parameters.
	    return null;
                
	case 18 :    // tk_string
	    tc = new StringTC(); 
	    break;
	case 27 :    // tk_wstring
	    tc = new WStringTC(); 
	    break;
        case 14 :    // tk_objref
	    tc = new ObjRefTC(); 
	    break;
	case 15 :   // tk_struct
	    tc = new StructTC(); 
	    break;
	case 16 :   // tk_union    
	    tc = new UnionTC(); 
	    break;
	case 17 :   // tk_enum
	    tc = new EnumTC(); 
	    break;
	case 19 :   // tk_sequence
	    tc = new SequenceTC(); 
	    break;
	case 20 :   // tk_array
	    tc = new ArrayTC(); 
	    break;
	case 21 :   // tk_alias
	    tc = new AliasTC(); 
	    break;
	case 22 :   // tk_except
	    tc = new ExceptTC(); 
	    break;
	    
        default:
            throw new BadKind();
	}
	
	((ITypeCode)tc).read(istream);
        return tc;
    }

    /**
     * Converts a dotted Java name to slash-separated form, cutting each segment at its first
     * "Package", e.g. "a.bPackage.C" gives "a/b/C". A name with no dot, or whose first dot is at
     * index 0, is returned unchanged.
     */
    public static String toIR(String name) 
    {
	String rc_name = name;
	if (name.indexOf(".") > 0) {
	    StringTokenizer tok = new StringTokenizer(name, ".");
	    String[] parts = new String[tok.countTokens()];
	    int j = 0;
	    while (tok.hasMoreTokens()) { 
		String part = tok.nextToken();
		if (part.endsWith("Package"))
		    part = part.substring(0, part.indexOf("Package"));
		parts[j++] = part; 
	    }
	    StringBuffer n = new StringBuffer();
	    // Every part but the last is followed by '/', so three parts give "p0/p1/p2";
	    // StringTokenizer skips empty tokens, so "a..b" gives "a/b".
	    if (parts.length > 1) {
		for (int i = 0 ; i < parts.length-1 ; i++) {
		    n.append(parts[i] + "/");
		}
	    }
	    n.append(parts[parts.length-1]);
	    rc_name = n.toString();
	}
	return rc_name;
	
    } 
    /**
     * Maps a typecode to its Java type name: unsigned kinds share the signed type (ushort gives
     * "short", ulong "int"), sequences and arrays give their element's name rather than an array
     * type, named kinds give the Java form of their repository id, and tk_null, TypeCode and
     * Principal give "".
     */
    public static String typeName(TypeCode tc) throws BadKind
    {
	int tct = 0;
	tct = TypeCodeHelper.TCKindToInt(tc.kind());
	switch (tct) {
	case 1  : return "void"; 
	case 2  : return "short";
	case 3  : return "int";
	case 4  : return "short";
	case 5  : return "int";
	case 6  : return "float";
	case 7  : return "double";
	case 8  : return "boolean";
	case 9  : return "char";
	case 10 : return "byte";
	case 18 : return "java.lang.String";
	case 27 : return "java.lang.String";
	case 19 : return typeName(tc.content_type());
	case 20 : return typeName(tc.content_type());
	case 11 : return "worb.protocols.iiop.CAny";
	case 0  :                                        // tk_null
	case 12 : return "";                                        // tk_typecode 
	case 13 : return "";                                        // tk_principal
	case 23 : return "long";                                // tk_longlong == IDL longlong
	case 24 : return "long";                                // tk_unsigned longlong == IDL unsigned longlong
	case 25 : return "double";                              // tk_longdouble == IDL longdouble
	case 26 : return "char";                                // tk_widechar == IDL widechar
	case 28 : return "fixed";
	case 14 : 
	case 15 :
	case 16 : 
	case 17 : 
	case 21 : 
	case 22 : return idToJava(tc.id());

	default :
	    throw new BadKind();
	}
    }
}
