/*
 * Passes a value type's code to DynAnyImpl and holds no members of its own: the member kind, name
 * and member-list accessors return null, and set_members ignores its argument without throwing.
 */
package worb.protocols.iiop.dyany;

import org.omg.CORBA.DynAnyPackage.InvalidSeq;
import org.omg.CORBA.DynValue;
import org.omg.CORBA.NameValuePair;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class DynValueImpl extends DynAnyImpl implements DynValue
{
    public DynValueImpl(TypeCode type)
    {
        super(type);
    }

    public TCKind current_member_kind()
    {
        return null;
    }
    
    public String current_member_name()
    {
        return null;
    }
    
    public NameValuePair[] get_members()
    {
        return null;
    }
    
    public void set_members(NameValuePair[] value) throws InvalidSeq
    {
    }
}
