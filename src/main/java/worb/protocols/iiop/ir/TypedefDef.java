package worb.protocols.iiop.ir;

import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.TypeCode;

/**
 * Repository entry for a typedef. describe() and type() always return null, and destroy() does
 * nothing.
 */
public class TypedefDef extends Contained implements org.omg.CORBA.TypedefDef {

    /**
     * <code>describe</code> - stub
     * @return The <code>describe</code> as org.omg.CORBA.ContainedPackage.Description
     */
    public org.omg.CORBA.ContainedPackage.Description describe() {
        return null;
    }

    public void destroy() {
    }

    /**
     * <code>type</code> - stub
     * @return The <code>type</code> as org.omg.CORBA.TypeCode
     */
    public org.omg.CORBA.TypeCode type() {
        return null;
    }

    /**
     * <code>_ids</code> - stub
     * @return The <code>_ids</code> as java.lang.String[]
     */
    public String[] _ids() {
        return new String[] { "IDL:omg.org/CORBA/TypedefDef:1.0", "IDL:omg.org/CORBA/IDLType:1.0",
                              "IDL:omg.org/CORBA/Contained:1.0", "IDL:omg.org/CORBA/IRObject:1.0" };
    }

}
