/*
 * Marshals an operation description: four strings, a result type code, a mode, and three counted
 * sequences of context names, parameter descriptions and exception descriptions. write and read
 * walk the fields in the same order, handing modes and parameters to the mode and parameter
 * helpers in this package and exceptions to the standard CORBA helper. insert and extract pass the
 * value through an Any, and type caches the struct type code whose member order mirrors that
 * stream layout.
 */
package worb.protocols.iiop.ir;

import org.omg.CORBA.ExceptionDescriptionHelper;
import org.omg.CORBA.ORB;

public class OperationDescriptionHelper {
	private static org.omg.CORBA.TypeCode _tc;

	private OperationDescriptionHelper () {
	}

	public static void write (org.omg.CORBA.portable.OutputStream os, org.omg.CORBA.OperationDescription value) {
		os.write_string(value.name);
		os.write_string(value.id);
		os.write_string(value.defined_in);
		os.write_string(value.version);
		os.write_TypeCode(value.result);
		OperationModeHelper.write(os, value.mode);

		// List of context fields
		os.write_long(value.contexts.length);
		for (int i=0; i < value.contexts.length; i++) 
			os.write_string(value.contexts[i]);

		// List of Parameters
		os.write_long(value.parameters.length);
		for (int i=0; i < value.parameters.length; i++) {
			ParameterDescriptionHelper.write(os, value.parameters[i]);
		}

		// List of Exceptions
		os.write_long(value.exceptions.length);
		for (int i=0; i < value.exceptions.length; i++) {
			ExceptionDescriptionHelper.write(os, value.exceptions[i]);
		}
	}

	public static org.omg.CORBA.OperationDescription read (org.omg.CORBA.portable.InputStream is) {
		org.omg.CORBA.OperationDescription value = new org.omg.CORBA.OperationDescription ();
		value.name = is.read_string();
		value.id = is.read_string();
		value.defined_in = is.read_string();
		value.version = is.read_string();
	 	value.result = is.read_TypeCode();
		value.mode = OperationModeHelper.read(is);

		// A negative count is rejected by readLength before any element is read.
		int count = readLength(is);
		// The list grows with each element actually read and the final array is sized from it; a
		// count of 0 yields an empty array rather than null.
		java.util.ArrayList list = new java.util.ArrayList();
		for (int i=0; i < count; i++)
			list.add(is.read_string());
		value.contexts = (String[])list.toArray(new String[list.size()]);

		count = readLength(is);
		list = new java.util.ArrayList();
		for (int i=0; i < count; i++) {
			list.add(ParameterDescriptionHelper.read(is));
		}
		value.parameters = (org.omg.CORBA.ParameterDescription[])
			list.toArray(new org.omg.CORBA.ParameterDescription[list.size()]);

		count = readLength(is);
		list = new java.util.ArrayList();
		for (int i=0; i < count; i++) {
			list.add(ExceptionDescriptionHelper.read(is));
		}
		value.exceptions = (org.omg.CORBA.ExceptionDescription[])
			list.toArray(new org.omg.CORBA.ExceptionDescription[list.size()]);
		return value;
	}

	/**
	 * Reads a sequence count as a signed long; a stream holding -1, for example, throws MARSHAL
	 * with "Invalid sequence length -1" instead of letting the loop silently run zero times.
	 */
	private static int readLength (org.omg.CORBA.portable.InputStream is) {
		int length = is.read_long();
		if (length < 0)
			throw new org.omg.CORBA.MARSHAL("Invalid sequence length " + length);
		return length;
	}

	public static org.omg.CORBA.OperationDescription extract (org.omg.CORBA.Any a) {
		return read(a.create_input_stream());
	}

	public static void insert (org.omg.CORBA.Any a, org.omg.CORBA.OperationDescription s) {
		org.omg.CORBA.portable.OutputStream os = a.create_output_stream();
		write (os, s);
		// Member order in type must match write, because read_value decodes the stream through
		// this type code.
		a.read_value(os.create_input_stream(), type());
	}

	public static synchronized org.omg.CORBA.TypeCode type () {
		org.omg.CORBA.StructMember _myMembers[] = null;

		if (_tc == null) {

			// Nine members, one per field written by write and in the same order; the three
			// sequences are unbounded (bound 0).
			_myMembers = new org.omg.CORBA.StructMember[9];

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
			_myMembers[4] = new org.omg.CORBA.StructMember(
				"result", 
				ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_TypeCode),
				null);
			// The mode member reuses the cached enum type code from OperationModeHelper.
			_myMembers[5] = new org.omg.CORBA.StructMember(
				"mode", 
				OperationModeHelper.type(),
				null);
			_myMembers[6] = new org.omg.CORBA.StructMember(
				"contexts", 
				ORB.init().create_sequence_tc(0, ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string)),
				null);
			_myMembers[7] = new org.omg.CORBA.StructMember(
				"parameters", 
				ORB.init().create_sequence_tc(0, ParameterDescriptionHelper.type()),
				null);
			_myMembers[8] = new org.omg.CORBA.StructMember(
				"exceptions", 
				ORB.init().create_sequence_tc(0, ExceptionDescriptionHelper.type()),
				null);
				
			_tc = ORB.init().create_struct_tc(id(), "OperationDescription", _myMembers);
		}
		return _tc;
	}

	public static String id () {
		return "IDL:omg.org/CORBA/OperationDescription:1.0";
	}
}
