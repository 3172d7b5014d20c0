/*
 * Holds an enum value as its ordinal, which is -1 until set, and maps between ordinal and member
 * name using the TypeCode's member list. The ordinal and name setters ignore out-of-range ordinals
 * and unknown names, keeping the previous value. to_any and from_any exchange the ordinal as an
 * unsigned long inside an Any that carries the enum TypeCode.
 */
package worb.protocols.iiop.dyany;

import org.omg.CORBA.Any;
import org.omg.CORBA.DynAny;
import org.omg.CORBA.DynAnyPackage.Invalid;
import org.omg.CORBA.DynEnum;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;

import worb.protocols.iiop.CAny;

public class DynEnumImpl extends DynAnyImpl implements DynEnum
{
    /**
     * Ordinal of the current member; -1 means none has been set.
     */
    int value = -1;
    
    public DynEnumImpl (TypeCode type)
    {
        super (type);
    }

    public void assign (DynAny dyn_any)
        throws Invalid
    {
        // Invalid is raised when the kinds differ or dyn_any is not a DynEnum.
        if (type().kind() != dyn_any.type().kind() || !(dyn_any instanceof DynEnum))
            throw new Invalid();
        else 
            value = ((DynEnum)dyn_any).value_as_ulong();
    }
    
    /**
     * assign from a DynEnum of the same type passes both of its checks, so the ignored Invalid is
     * never raised here.
     */
    public DynAny copy()
    {
        DynEnumImpl ret = new DynEnumImpl (type());
        try {
            ret.assign (this);
        }
        catch (Invalid ei) {};
        return ret;    
    }

    /**
     * Reads the ordinal with extract_ulong after the kind check. Unlike value_as_ulong(int), this
     * does not compare it with member_count.
     */
    public void from_any (Any value)
        throws Invalid
    {
        if (type().kind() != value.type().kind())
            throw new Invalid();
        else 
            this.value = value.extract_ulong();
    }

    public Any to_any()
        throws Invalid
    {
        Any value;
        value = new CAny();
        value.insert_ulong(this.value);
        value.type(this.type());
        return value;
    }

    /**
     * A BadKind or Bounds from the TypeCode is printed to standard output, and the method returns
     * null.
     */
    public String value_as_string()
    {
        String ret = null;
        try {
            ret = type().member_name(value);
        }
        catch (BadKind e) {
            System.out.println ("Ex: DynEnumImpl:value_as_string():BadKind ");
        }
        catch (Bounds e) {
            System.out.println ("Ex: DynEnumImpl:value_as_string():Bounds ");
        }
        return ret;
    }

    /**
     * Searches the member names in order; for members A, B and C, the name "B" stops the search at
     * i = 1. An unknown name, or a BadKind or Bounds from the TypeCode, leaves the ordinal
     * unchanged.
     */
    public void value_as_string (String value)
    {
        boolean ok = false;
        int i = 0;
        try {
            while (!ok && (i < type().member_count())) {
                ok = type().member_name(i).equals (value);
                if (!ok)
                    i++;
            }
            if (ok)
                this.value = i;
        }
        catch  (BadKind e) {
        }
        catch (Bounds e) {
        }
    }

    public int value_as_ulong()
    {
        return value;
    }

    /**
     * Accepts only 0..member_count-1. Any other value, or a BadKind, leaves the ordinal as it was.
     */
    public void value_as_ulong (int value)
    {
        try {
            if (value >= 0 && value < type().member_count())
                this.value = value;
        }
        catch (BadKind e) 
        {}
    }
}
