/*
 * Marshals the four-string module description struct to and from CDR streams and Any values. write
 * and read move the fields in one fixed order, insert and extract wrap them around an Any, and
 * type builds the matching struct type code once and caches it in a static field.
 */
package worb.protocols.iiop.ir;

import org.omg.CORBA.ORB;

public class ModuleDescriptionHelper {
	private static org.omg.CORBA.TypeCode _tc;

	private ModuleDescriptionHelper () {
	}

	/**
	 * Field order here must match read and the member order in type, since the Any decodes these
	 * bytes through that type code.
	 */
	public static void write (org.omg.CORBA.portable.OutputStream os, org.omg.CORBA.ModuleDescription value) {
			os.write_string(value.name);
			os.write_string(value.id);
			os.write_string(value.defined_in);
			os.write_string(value.version);
	}

	public static org.omg.CORBA.ModuleDescription read (org.omg.CORBA.portable.InputStream is) {
		org.omg.CORBA.ModuleDescription value = new org.omg.CORBA.ModuleDescription ();
		value.name = is.read_string();
		value.id = is.read_string();
		value.defined_in = is.read_string();
		value.version = is.read_string();
		return value;
	}

	public static org.omg.CORBA.ModuleDescription extract (org.omg.CORBA.Any a) {
		return read(a.create_input_stream());
	}

	public static void insert (org.omg.CORBA.Any a, org.omg.CORBA.ModuleDescription s) {
		org.omg.CORBA.portable.OutputStream os = a.create_output_stream();
		write (os, s);
		// The written bytes are loaded back into the Any together with the type code, so the Any
		// ends up holding both the value and its type.
		a.read_value(os.create_input_stream(), type());
	}

	public static synchronized org.omg.CORBA.TypeCode type () {
		org.omg.CORBA.StructMember _myMembers[] = null;

		// Built on the first call only; synchronized keeps concurrent first callers from each
		// building one.
		if (_tc == null) {

			_myMembers = new org.omg.CORBA.StructMember[4];

			// Member of struct:
			_myMembers[0] = new org.omg.CORBA.StructMember(
				"name", 		//name of key
				ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),//TypeCode of value
				null);

			_myMembers[1] = new org.omg.CORBA.StructMember(
				"id", 
				ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
				null);
			_myMembers[2] = new org.omg.CORBA.StructMember(
				"defined_in", 
				ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
				null);
			_myMembers[3] = new org.omg.CORBA.StructMember(
				"version", 
				ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
				null);
			_tc = ORB.init().create_struct_tc(id(), "ModuleDescription", _myMembers);
		}
		return _tc;
	}

	public static String id () {
		return "IDL:omg.org/CORBA/ModuleDescription:1.0";
	}
}
