/*
 * Marshals the two-value operation mode enum as a long holding its ordinal, and caches an enum
 * type code whose member names follow those ordinals.
 */
package worb.protocols.iiop.ir;

import org.omg.CORBA.ORB;

public class OperationModeHelper {
	private static org.omg.CORBA.TypeCode _tc;
	private static final int _memberCount = 2;

	private OperationModeHelper () {
	}

	public static void write (org.omg.CORBA.portable.OutputStream os, org.omg.CORBA.OperationMode value) {
		os.write_long(value.value());
	}

	public static org.omg.CORBA.OperationMode read (org.omg.CORBA.portable.InputStream is) {
		// from_int maps the long back to a constant; 0 gives OP_NORMAL and 1 OP_ONEWAY, and other
		// values raise BAD_PARAM in the standard mapping.
		return org.omg.CORBA.OperationMode.from_int(is.read_long());
	}

	public static org.omg.CORBA.OperationMode extract (org.omg.CORBA.Any a) {
		return read(a.create_input_stream());
	}

	public static void insert (org.omg.CORBA.Any a, org.omg.CORBA.OperationMode s) {
		org.omg.CORBA.portable.OutputStream os = a.create_output_stream();
		write (os, s);
		a.read_value(os.create_input_stream(), type());
	}

	/**
	 * Position in this array is the ordinal that write sends.
	 */
	private static String _members[] = { "OP_NORMAL" , "OP_ONEWAY" };

	public static synchronized org.omg.CORBA.TypeCode type () {
		if (_tc == null) {
			_tc = ORB.init().create_enum_tc(id(), "OperationMode", _members);
		}
		return _tc;
	}

	public static String id () {
		return "IDL:omg.org/CORBA/OperationMode:1.0";
	}
}
