/*
 * Base for the dynamic value wrappers in this package: it stores the TypeCode that describes a
 * value and rejects typed access by default. Each typed get_ method throws TypeMismatch, and each
 * typed insert_ method except insert_val throws InvalidValue, so a subclass accepts only the kinds
 * it overrides. canAccept and canReturn let subclasses check an incoming or requested kind against
 * the stored TypeCode's kind. setTC lets them swap the TypeCode after construction, as the
 * sequence subclass does when its length changes. Navigation reports no components: next and seek
 * return false, and rewind does nothing.
 */
package worb.protocols.iiop.dyany;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.DynAny;
import org.omg.CORBA.DynAnyPackage.Invalid;
import org.omg.CORBA.DynAnyPackage.InvalidValue;
import org.omg.CORBA.DynAnyPackage.TypeMismatch;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.ObjectImpl;

public class DynAnyImpl extends ObjectImpl implements DynAny
{
    /**
     * Read through type(). It is replaced only by setTC.
     */
    TypeCode type;
    /**
     * Returned unchanged by current_component(). Nothing in this class assigns it, so it stays
     * null unless a subclass sets it. DynArrayImpl declares an int field with the same name, which
     * hides this one.
     */
    DynAny current_component;

    /**
     * Package-private, so only classes in this package, such as the concrete subclasses, call it.
     */
    DynAnyImpl (TypeCode type) 
    {
        this.type = type;
    }

    public String[] _ids()
    {
        return null;
    }

    public void assign (DynAny dyn_any)
        throws Invalid
    {
    }

    /**
     * Throws InvalidValue unless the given kind equals the kind of this object's TypeCode.
     * DynArrayImpl.assign and from_any pass the incoming value's kind, so a value of another kind
     * is refused before any element is touched.
     */
    protected void canAccept (TCKind kind)
        throws InvalidValue
    {
        if (type().kind() != kind)
            throw new InvalidValue();
    }

    /**
     * Read-side counterpart of canAccept. It makes the same kind comparison but raises
     * TypeMismatch, which the get_ signatures declare.
     */
    protected void canReturn (TCKind kind)
        throws TypeMismatch
    {
        if (type().kind() != kind)
            throw new TypeMismatch();
    }

    public DynAny copy ()
    {
        return null;
    }

    public DynAny current_component ()
    {
        return current_component;
    }

    public void destroy ()
    {
    }

    public void from_any (Any value)
        throws Invalid
    {
    }

    /**
     * Default for the typed getters: a plain DynAnyImpl holds no value, so it rejects the read.
     * Subclasses override only the getters for the kinds they can hold.
     */
    public Any get_any ()
        throws TypeMismatch
    {
        throw new TypeMismatch();
    }

    public boolean get_boolean ()
        throws TypeMismatch
    {
        throw new TypeMismatch();
    }

    public char get_char ()
        throws TypeMismatch
    {
        throw new TypeMismatch();
    }

    public double get_double ()
        throws TypeMismatch
    {
        throw new TypeMismatch();
    }

    public float get_float ()
        throws TypeMismatch
    {
        throw new TypeMismatch();
    }

    public int get_long ()
        throws TypeMismatch
    {
        throw new TypeMismatch();
    }

    public long get_longlong ()
        throws TypeMismatch
    {
        throw new TypeMismatch();
    }

    public byte get_octet ()
        throws TypeMismatch
    {
        throw new TypeMismatch();
    }

    public org.omg.CORBA.Object get_reference ()
        throws TypeMismatch
    {
        throw new TypeMismatch();
    }

    public short get_short ()
        throws TypeMismatch
    {
        throw new TypeMismatch();
    }    
    
    public String get_string ()
        throws TypeMismatch
    {
        throw new TypeMismatch();
    } 
    
    public TypeCode get_typecode ()
        throws TypeMismatch
    {
        throw new TypeMismatch();
    } 

    public int get_ulong ()
        throws TypeMismatch
    {
        throw new TypeMismatch();
    } 

    public long get_ulonglong ()
        throws TypeMismatch
    {
        throw new TypeMismatch();
    } 

    public short get_ushort ()
        throws TypeMismatch
    {
        throw new TypeMismatch();
    } 

    public Serializable get_val ()
        throws TypeMismatch
    {
        throw new TypeMismatch();
    }

    public char get_wchar ()
        throws TypeMismatch
    {
        throw new TypeMismatch();
    }

    public String get_wstring ()
        throws TypeMismatch
    {
        throw new TypeMismatch();
    } 

    /**
     * Default for the typed inserts: reject with InvalidValue. insert_val below is the one insert
     * that returns without throwing.
     */
    public void insert_any (Any any)
        throws InvalidValue
    {
        throw new InvalidValue();
    }

    public void insert_boolean (boolean value)
        throws InvalidValue
    {
        throw new InvalidValue();
    }

    public void insert_char (char c)
        throws InvalidValue
    {
        throw new InvalidValue();
    }

    public void insert_double (double dbl)
        throws InvalidValue
    {
        throw new InvalidValue();
    }

    public void insert_float (float f)
        throws InvalidValue
    {
        throw new InvalidValue();
    }

    public void insert_long (int i)
        throws InvalidValue
    {
        throw new InvalidValue();
    }

    public void insert_longlong (long lng)
        throws InvalidValue
    {
        throw new InvalidValue();
    }

    public void insert_octet (byte o)
        throws InvalidValue
    {
        throw new InvalidValue();
    }

    public void insert_reference (org.omg.CORBA.Object reference)
        throws InvalidValue
    {
        throw new InvalidValue();
    }

    public void insert_short (short s)
        throws InvalidValue
    {
        throw new InvalidValue();
    }

    public void insert_string (String str)
        throws InvalidValue
    {
        throw new InvalidValue();
    }
    
    public void insert_typecode (TypeCode tc)
        throws InvalidValue
    {
        throw new InvalidValue();
    }

    public void insert_ulong (int value)
        throws InvalidValue
    {
        throw new InvalidValue();
    }

    public void insert_ulonglong (long value)
        throws InvalidValue
    {
        throw new InvalidValue();
    }

    public void insert_ushort (short value)
        throws InvalidValue
    {
        throw new InvalidValue();
    }

    public void insert_val (Serializable value)
        throws InvalidValue
    {
    }

    public void insert_wchar (char c)
        throws InvalidValue
    {
        throw new InvalidValue();
    }

    public void insert_wstring (String str)
        throws InvalidValue
    {
        throw new InvalidValue();
    }

    /**
     * With no components, next here always reports failure. Subclasses that hold elements override
     * next, seek and rewind together.
     */
    public boolean next ()
    {
        return false;
    }
    
    public void rewind ()
    {
    }

    public boolean seek (int index)
    {
        return false;
    }

    /**
     * Replaces the TypeCode after construction. type(), toString and the kind checks read the new
     * value from then on.
     */
    protected void setTC (TypeCode tc)
    {
        type = tc;
    }
    
    /**
     * String concatenation turns a null TypeCode into the text "null" rather than throwing.
     */
    public String toString()
    {
        return "" + type();
    }

    public Any to_any ()
        throws Invalid
    {
        return null;
    }

    /**
     * The kind checks and toString read the TypeCode through this accessor rather than the field.
     */
    public TypeCode type()
    {
        return type;
    }    
}
