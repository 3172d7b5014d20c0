/*
 * Fixed-point wrapper that only records its TypeCode: get_value returns null and set_value stores
 * nothing.
 */
package worb.protocols.iiop.dyany;

import org.omg.CORBA.DynAnyPackage.InvalidValue;
import org.omg.CORBA.DynFixed;
import org.omg.CORBA.TypeCode;

public class DynFixedImpl extends DynAnyImpl implements DynFixed
{
    public DynFixedImpl (TypeCode type)
    {
        super (type);
    }
    public byte[] get_value()
    {
        return null;
    }

    public void set_value(byte[] val)
        throws InvalidValue
    {
    }
}
