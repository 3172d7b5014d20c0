/*
 * Passes a union type code to DynAnyImpl and keeps no union state of its own: the discriminator,
 * member and kind getters return null, set_as_default() returns false, and the two setters discard
 * their argument.
 */
package worb.protocols.iiop.dyany;

import org.omg.CORBA.DynAny;
import org.omg.CORBA.DynUnion;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class DynUnionImpl extends DynAnyImpl implements DynUnion
{

    public DynUnionImpl(TypeCode type)
    {
        super(type);
    }
    
    public DynAny discriminator()
    {
        return null;
    }
    
    public TCKind discriminator_kind() 
    {
        return null;
    }
    
    public DynAny member() 
    {
        return null;
    }
    
    public TCKind member_kind() 
    {
        return null;
    }
    
    public String member_name()
    {
        return null;
    }
    
    public void member_name(String val)
    {
    }

    public boolean set_as_default() 
    {
        return false;
    }
    
    public void set_as_default(boolean val)
    {
    }
}
