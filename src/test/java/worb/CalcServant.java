/*
 * Serves the Calc operations through the dynamic skeleton interface. Each call builds a typed
 * argument list, lets the request decode into it, and then writes the inout, out and return values
 * into those same Any objects.
 */
package worb;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.ARG_INOUT;
import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.Any;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;

/**
 * A DSI servant for the tests: "add" (inout long b, in long a, out long c) returns a + b, sets
 * b to b + 1 and c to a - b; "same" (in Calc x, out boolean local) returns x; "fail" throws.
 */
public class CalcServant extends DynamicImplementation {

    public static final String ID = "IDL:worb/Calc:1.0";

    public String[] _ids() {
        return new String[] { ID };
    }

    public void invoke(ServerRequest request) {
        ORB orb = ORB.init();
        NVList args = orb.create_list(3);
        Any result = orb.create_any();
        // The fail branch throws before request.arguments is called, so its arguments are never
        // read.
        if (request.operation().equals("fail")) {
            throw new org.omg.CORBA.BAD_OPERATION();
        } else if (request.operation().equals("add")) {
            // The list must follow the order in which the client marshals the arguments, b then a
            // then c, each with its mode and type, before arguments() decodes into it. For a=5 and
            // b=7 the reply carries 12, b becomes 8 and c becomes -2.
            Any b = arg(orb, args, "b", TCKind.tk_long, ARG_INOUT.value);
            Any a = arg(orb, args, "a", TCKind.tk_long, ARG_IN.value);
            Any c = arg(orb, args, "c", TCKind.tk_long, ARG_OUT.value);
            request.arguments(args);
            int av = a.extract_long(), bv = b.extract_long();
            b.insert_long(bv + 1);
            c.insert_long(av - bv);
            result.insert_long(av + bv);
        } else {
            Any x = orb.create_any();
            // An interface TypeCode lets the Any decode an object reference; local then tells
            // whether that reference resolved to the servant object itself.
            x.type(orb.create_interface_tc(ID, "Calc"));
            args.add_value("x", x, ARG_IN.value);
            Any local = arg(orb, args, "local", TCKind.tk_boolean, ARG_OUT.value);
            request.arguments(args);
            org.omg.CORBA.Object target = x.extract_Object();
            local.insert_boolean(target instanceof CalcServant);
            result.insert_Object(target);
        }
        request.set_result(result);
    }

    /**
     * Returns the Any it adds to the list, so the caller can read or write the argument through it
     * once the request has filled the list.
     */
    static Any arg(ORB orb, NVList args, String name, TCKind kind, int mode) {
        Any any = orb.create_any();
        any.type(orb.get_primitive_tc(kind));
        args.add_value(name, any, mode);
        return any;
    }
}
