/*
 * Marshals the three-value parameter direction enum as a long ordinal and lazily builds and caches
 * its enum type code.
 */
package worb.protocols.iiop.ir;

import org.omg.CORBA.ORB;

public class ParameterModeHelper {
	private static org.omg.CORBA.TypeCode _tc;
	private static final int _memberCount = 3;

	private ParameterModeHelper () {
	}

	public static void write (org.omg.CORBA.portable.OutputStream os, org.omg.CORBA.ParameterMode value) {
		os.write_long(value.value());
	}

	public static org.omg.CORBA.ParameterMode read (org.omg.CORBA.portable.InputStream is) {
		// 0, 1 and 2 map to PARAM_IN, PARAM_OUT and PARAM_INOUT; from_int raises BAD_PARAM for any
		// other value in the standard mapping.
		return org.omg.CORBA.ParameterMode.from_int(is.read_long());

	}

	public static org.omg.CORBA.ParameterMode extract (org.omg.CORBA.Any a) {
		return read(a.create_input_stream());
	}

	public static void insert (org.omg.CORBA.Any a, org.omg.CORBA.ParameterMode s) {
		org.omg.CORBA.portable.OutputStream os = a.create_output_stream();
		write (os, s);
		a.read_value(os.create_input_stream(), type());
	}

	/**
	 * Array position must equal the ordinal that write sends, since the enum type code names its
	 * members by index.
	 */
	private static String _members[] = { "PARAM_IN" , "PARAM_OUT" , "PARAM_INOUT"};

	public static synchronized org.omg.CORBA.TypeCode type () {
		if (_tc == null) {
			_tc = ORB.init().create_enum_tc(id(), "ParameterMode", _members);
		}
		return _tc;
	}

	public static String id () {
		return "IDL:omg.org/CORBA/ParameterMode:1.0";
	}	
}
