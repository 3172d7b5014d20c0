/*
 * Marshals the IR TypeDescription struct. write() and read() handle its five fields in one fixed
 * order, and insert() and extract() move the struct into and out of an Any through those two
 * methods. type() supplies the matching struct TypeCode, which is built once and then cached.
 */
package worb.protocols.iiop.ir;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeDescription;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class TypeDescriptionHelper {

    private TypeDescriptionHelper() {}

    /**
     * The field order here must match read() and the member order in type(), because the stream
     * carries no field names.
     */
    public static void write(OutputStream out, TypeDescription s) {
        out.write_string(s.name);
        out.write_string(s.id);
        out.write_string(s.defined_in);
        out.write_string(s.version);
        out.write_TypeCode(s.type);
    }

    public static TypeDescription read(InputStream in) {
        TypeDescription s = new TypeDescription();
        s.name = in.read_string();
        s.id = in.read_string();
        s.defined_in = in.read_string();
        s.version = in.read_string();
        s.type = in.read_TypeCode();
        return s;
    }

    public static TypeDescription extract(Any a) {
        // Reads the Any's contents as a TypeDescription without comparing the Any's TypeCode.
        return TypeDescriptionHelper.read(a.create_input_stream());
    }

    public static void insert(Any a, TypeDescription s) {
        OutputStream out = a.create_output_stream();
        TypeDescriptionHelper.write(out, s);
        // Reads back what was just written, so that the Any holds the value tagged with the
        // TypeDescription TypeCode.
        a.read_value(out.create_input_stream(), TypeDescriptionHelper.type());
    }

    private static TypeCode _tc = null;

    /**
     * Synchronized so that concurrent first calls build _tc only once; the members' IDLType
     * references are left null.
     */
    public static synchronized TypeCode type() {
        if (_tc == null) {
            StructMember m[] = new StructMember[5];
            m[0] = new StructMember("name", ORB.init().get_primitive_tc(TCKind.tk_string), null);
            m[1] = new StructMember("id", ORB.init().get_primitive_tc(TCKind.tk_string), null);
            m[2] = new StructMember("defined_in", ORB.init().get_primitive_tc(TCKind.tk_string), null);
            m[3] = new StructMember("version", ORB.init().get_primitive_tc(TCKind.tk_string), null);
            m[4] = new StructMember("type", ORB.init().get_primitive_tc(TCKind.tk_TypeCode), null);
            _tc = ORB.init().create_struct_tc(id(), "TypeDescription", m);
        }
        return _tc;
    }

    public static String id() {
        return "IDL:omg.org/CORBA/TypeDescription:1.0";
    }

}
