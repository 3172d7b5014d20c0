/*
 * Marshals a parameter description: its name, its type code, a reference to its IDL type
 * definition and its direction mode. write and read keep one field order, insert and extract carry
 * the value through an Any, and type lazily builds and caches the matching struct type code.
 */
package worb.protocols.iiop.ir;

import org.omg.CORBA.IDLTypeHelper;
import org.omg.CORBA.ORB;

public class ParameterDescriptionHelper {
	private static org.omg.CORBA.TypeCode _tc;

	private ParameterDescriptionHelper () {
	}

	public static void write (org.omg.CORBA.portable.OutputStream os, org.omg.CORBA.ParameterDescription value) {
			os.write_string(value.name);
			os.write_TypeCode(value.type);
			// The type definition is written as an object reference through the standard IDLType
			// helper, while the type code beside it is written by value.
			IDLTypeHelper.write(os, value.type_def);
			ParameterModeHelper.write(os, value.mode);
	}

	public static org.omg.CORBA.ParameterDescription read (org.omg.CORBA.portable.InputStream is) {
		org.omg.CORBA.ParameterDescription value = new org.omg.CORBA.ParameterDescription ();
		value.name = is.read_string();
		value.type = is.read_TypeCode();
		value.type_def = IDLTypeHelper.read(is);
		value.mode = ParameterModeHelper.read(is);
		return value;
	}

	public static org.omg.CORBA.ParameterDescription extract (org.omg.CORBA.Any a) {
		return read(a.create_input_stream());
	}

	public static void insert (org.omg.CORBA.Any a, org.omg.CORBA.ParameterDescription s) {
		org.omg.CORBA.portable.OutputStream os = a.create_output_stream();
		write (os, s);
		a.read_value(os.create_input_stream(), type());
	}

	public static synchronized org.omg.CORBA.TypeCode type () {
		org.omg.CORBA.StructMember _myMembers[] = null;

		// The four members follow the order used by write; the mode member reuses the cached enum
		// type code from ParameterModeHelper.
		if (_tc == null) {

			_myMembers = new org.omg.CORBA.StructMember[4];

			// Member of struct:
			_myMembers[0] = new org.omg.CORBA.StructMember(
				"name", 		//name of key
				ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),//TypeCode of value
				null);
			_myMembers[1] = new org.omg.CORBA.StructMember(
				"type", 
				ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_TypeCode),
				null);
			_myMembers[2] = new org.omg.CORBA.StructMember(
				"type_def", 
				IDLTypeHelper.type(),
				null);
			_myMembers[3] = new org.omg.CORBA.StructMember(
				"mode", 
				ParameterModeHelper.type(),
				null);
				
			_tc = ORB.init().create_struct_tc(id(), "ParameterDescription", _myMembers);
		}
		return _tc;
	}

	public static String id () {
		return "IDL:omg.org/CORBA/ParameterDescription:1.0";
	}
}
