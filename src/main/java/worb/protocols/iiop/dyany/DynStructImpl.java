/*
 * Represents a struct as one child DynAny per member of its type code, plus a cursor,
 * current_component, that walks those members. Each typed insert or get checks that the cursor is
 * inside the array and that the member kind at the cursor matches the call, then forwards to that
 * child and moves the cursor on by one, so a run of calls fills or reads members in declaration
 * order. Whole-struct transfer goes through name/value pairs: get_members turns each child into an
 * Any, and set_members checks kinds and rebuilds the children. assign, copy, from_any and to_any
 * are built on those two, while rewind, seek and next move the cursor directly.
 */
package worb.protocols.iiop.dyany;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.DynAny;
import org.omg.CORBA.DynAnyPackage.Invalid;
import org.omg.CORBA.DynAnyPackage.InvalidSeq;
import org.omg.CORBA.DynAnyPackage.InvalidValue;
import org.omg.CORBA.DynAnyPackage.TypeMismatch;
import org.omg.CORBA.DynStruct;
import org.omg.CORBA.NameValuePair;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;

import worb.protocols.iiop.CAny;

public class DynStructImpl extends DynAnyImpl implements DynStruct
{
    /**
     * Child at index i holds member i of the type code; set_members replaces the whole array
     * rather than editing entries.
     */
    DynAny[] values;
    /**
     * Can pass the last index after the final insert, get or next; the bound checks and
     * current_component() test for that before any array access.
     */
    int current_component = 0;

    public DynStructImpl(TypeCode type)
    {
        super(type);
        try {
            // If member_count throws BadKind, values stays null; checkBound, checkBound2,
            // current_component(), next, seek and get_members all test for null.
            values = new DynAny[type().member_count()];
            for (int i = 0; i < type().member_count(); i++)
                values[i] = DynAnyHelper.create_dyn_any_from_type_code(type().member_type(i));
        } catch (BadKind e) {
        } catch (Bounds e) {
        }
    }
    
    public void assign(DynAny a) throws Invalid
    {
        try {
        	canAccept(a.type().kind());
            // set_members builds fresh children from a's pairs, so this struct does not share a's
            // child objects; the cast assumes a is a DynStruct.
            set_members(((DynStruct)a).get_members());
        } catch (InvalidValue e) {
            // Both failure kinds are reported as Invalid, the only exception assign declares.
            throw new Invalid();
        } catch (InvalidSeq e) {
            throw new Invalid();
        }
    }

    /**
     * Used by the insert_* methods, which declare InvalidValue; checkBound2 makes the same test
     * for the get_* methods, which declare TypeMismatch.
     */
    void checkBound() throws InvalidValue
    {
        if (!((current_component >= 0) && (values != null) && (current_component < values.length)))
            throw new InvalidValue();
    }

    void checkBound2() throws TypeMismatch
    {
        if (!((current_component >= 0) && (values != null) && (current_component < values.length)))
            throw new TypeMismatch();
    }

    void checkContentKind(TCKind kind) throws InvalidValue
    {
        // current_member_kind returns null when the cursor is past the end, and null never equals
        // a real kind, so this check fails there too.
        if (kind != current_member_kind())
            throw new InvalidValue();
    }

    void checkContentKind2(TCKind kind) throws TypeMismatch
    {
        if (kind != current_member_kind())
            throw new TypeMismatch();
    }
    
    public DynAny copy() 
    {
        // The copy starts with its cursor at 0 whatever this cursor is; if set_members refuses the
        // pairs, the copy keeps the default children built by the constructor.
        DynStruct tmp =  new DynStructImpl(type());
        try {
            tmp.set_members(this.get_members());
        } catch (InvalidSeq e) {
        }
        return tmp;
    }

    public DynAny current_component() 
    {
        DynAny d = null;
        // After the last member is written or read, the cursor equals values.length, so this
        // returns null until rewind or seek.
        if ((values != null) && (current_component < values.length) && (current_component >= 0))
            d = values[current_component];
        return d;
    }

    public TCKind current_member_kind()
    {
        TCKind d = null; 
        try {
            // The kind comes from the type code, not from the child, so it is known even before
            // any value is inserted; an out-of-range cursor makes member_type throw Bounds and
            // null is returned.
            d = type().member_type(current_component).kind();
        } catch (BadKind e) {
            System.out.println("glup! BadKind ");
        } catch (Bounds e) {
            System.out.println("glup! Bounds ");
        }
        return d;
    }
    
    public String current_member_name() 
    {
        String s = null; 
        try {
            // Out-of-range cursor makes member_name throw Bounds, leaving null as the result.
            s = type().member_name(current_component);
        } catch (BadKind e) {
        } catch (Bounds e) {
        }
        return s;
    }
    
    public void from_any(Any a) throws Invalid {
        try {
            canAccept(a.type().kind());
            // Members are read only from a CAny; for any other Any the children are left as they
            // were.
            if (a instanceof CAny) {
                set_members(((CAny)a).getStructMembers());
            }
        } catch (InvalidValue e) {
            throw new Invalid();
        } catch (InvalidSeq e) {
            throw new Invalid();
        }
    }
    
    public Any get_any() throws TypeMismatch
    {
        checkBound2();
        checkContentKind2(TCKind.tk_any);
        // Post-increment reads the member at the cursor, then advances. For a struct {long a;
        // string b}: get_long reads a and moves to 1, get_string reads b and moves to 2, and any
        // further get throws TypeMismatch from checkBound2.
        return values[current_component++].get_any();
    }
    
    public boolean get_boolean() throws TypeMismatch
    {
        checkBound2();
        checkContentKind2(TCKind.tk_boolean);
        return values[current_component++].get_boolean();
    }
    
    public char get_char() throws TypeMismatch
    {
        checkBound2();
        checkContentKind2(TCKind.tk_char);
        return values[current_component++].get_char();
    }
    
    public double get_double() throws TypeMismatch
    {
        checkBound2();
        checkContentKind2(TCKind.tk_double);
        return values[current_component++].get_double();
    }
    
    public float get_float() throws TypeMismatch
    {
        checkBound2();
        checkContentKind2(TCKind.tk_float);
        return values[current_component++].get_float();
    }
    
    public int get_long() throws TypeMismatch
    {
        checkBound2();
        checkContentKind2(TCKind.tk_long);
        return values[current_component++].get_long();
    }
    
    public long get_longlong() throws TypeMismatch
    {
        checkBound2();
        checkContentKind2(TCKind.tk_longlong);
        return values[current_component++].get_longlong();
    }
    
    public NameValuePair[] get_members()
    {
        NameValuePair[] a = null;
        if (values != null) {
            a = new NameValuePair[values.length];
            try {
                for (int i = 0; i < values.length; i++) {
                    // Names come from the type code and values from each child's to_any; if a
                    // lookup throws, the loop stops and later entries stay null.
                    a[i] = new NameValuePair(type().member_name(i), values[i].to_any());
                }
            } catch (Bounds e) {
            } catch (BadKind e) {
            } catch (Invalid e) {
            }
        }
        return a;
    }
    
    public byte get_octet() throws TypeMismatch
    {
        checkBound2();
        checkContentKind2(TCKind.tk_octet);
        return values[current_component++].get_octet();
    }

    public org.omg.CORBA.Object get_reference() throws TypeMismatch
    {
        checkBound2();
        checkContentKind2(TCKind.tk_objref);
        return values[current_component++].get_reference();
    }

    public short get_short() throws TypeMismatch
    {
        checkBound2();
        checkContentKind2(TCKind.tk_short);
        return values[current_component++].get_short();
    }
    
    public String get_string() throws TypeMismatch
    {
        checkBound2();
        checkContentKind2(TCKind.tk_string);
        System.out.println("values:"+values);
        return values[current_component++].get_string();
    }
    
    public TypeCode get_typecode() throws TypeMismatch
    {
        checkBound2();
        checkContentKind2(TCKind.tk_TypeCode);
        return values[current_component++].get_typecode();
    }
    
    public int get_ulong() throws TypeMismatch
    {
        checkBound2();
        checkContentKind2(TCKind.tk_ulong);
        return values[current_component++].get_ulong();
    }
    
    public long get_ulonglong() throws TypeMismatch
    {
        checkBound2();
        checkContentKind2(TCKind.tk_ulonglong);
        return values[current_component++].get_ulonglong();
    }
    
    public short get_ushort() throws TypeMismatch
    {
        checkBound2();
        checkContentKind2(TCKind.tk_ushort);
        return values[current_component++].get_ushort();
    }
    
    public Serializable get_val() throws TypeMismatch
    {
        throw new TypeMismatch();
    }
    
    public char get_wchar() throws TypeMismatch
    {
        checkBound2();
        checkContentKind2(TCKind.tk_wchar);
        return values[current_component++].get_wchar();
    }
    
    public String get_wstring() throws TypeMismatch
    {
        checkBound2();
        checkContentKind2(TCKind.tk_wstring);
        return values[current_component++].get_wstring();
    }
    
    public void insert_any(Any val) throws InvalidValue
    {
        checkBound();
        checkContentKind(TCKind.tk_any);
        // Same pattern as the getters: for {short x; float y}, insert_short fills x and moves the
        // cursor to 1, then insert_float fills y; calling insert_float first throws InvalidValue
        // because member 0 is tk_short.
        values[current_component++].insert_any(val);
    }
    
    public void insert_boolean(boolean val) throws InvalidValue
    {
        checkBound();
        checkContentKind(TCKind.tk_boolean);
        values[current_component++].insert_boolean(val);
    }
    
    public void insert_char(char val) throws InvalidValue
    {
        checkBound();
        checkContentKind(TCKind.tk_char);
        values[current_component++].insert_char(val);
    }
    
    public void insert_double(double val) throws InvalidValue
    {
        checkBound();
        checkContentKind(TCKind.tk_double);
        values[current_component++].insert_double(val);
    }
    
    public void insert_float(float val) throws InvalidValue
    {
        checkBound();
        checkContentKind(TCKind.tk_float);
        values[current_component++].insert_float(val);
    }
    
    public void insert_long(int val) throws InvalidValue
    {
        checkBound();
        checkContentKind(TCKind.tk_long);
        values[current_component++].insert_long(val);
    }
    
    public void insert_longlong(long val) throws InvalidValue
    {
        checkBound();
        checkContentKind(TCKind.tk_longlong);
        values[current_component++].insert_longlong(val);
    }
    
    public void insert_octet(byte val) throws InvalidValue
    {
        checkBound();
        checkContentKind(TCKind.tk_octet);
        values[current_component++].insert_octet(val);
    }
    
    public void insert_reference(org.omg.CORBA.Object val) throws InvalidValue
    {
        checkBound();
        checkContentKind(TCKind.tk_objref);
        values[current_component++].insert_reference(val);
    }
    
    public void insert_short(short val) throws InvalidValue
    {
        checkBound();
        checkContentKind(TCKind.tk_short);
        values[current_component++].insert_short(val);
    }
    
    public void insert_string(String val) throws InvalidValue
    {
        checkBound();
        checkContentKind(TCKind.tk_string);
        values[current_component++].insert_string(val);
    }
    
    public void insert_typecode(TypeCode val) throws InvalidValue
    {
        checkBound();
        checkContentKind(TCKind.tk_TypeCode);
        values[current_component++].insert_typecode(val);
    }
    
    public void insert_ulong(int val) throws InvalidValue
    {
        checkBound();
        checkContentKind(TCKind.tk_ulong);
        values[current_component++].insert_ulong(val);
    }
    
    public void insert_ulonglong(long val) throws InvalidValue
    {
        checkBound();
        checkContentKind(TCKind.tk_ulonglong);
        values[current_component++].insert_ulonglong(val);
    }
    
    public void insert_ushort(short val) throws InvalidValue
    {
        checkBound();
        checkContentKind(TCKind.tk_ushort);
        values[current_component++].insert_ushort(val);
    }
    
    public void insert_val(Serializable val) throws InvalidValue
    {
    }
    
    public void insert_wchar(char val) throws InvalidValue
    {
        checkBound();
        checkContentKind(TCKind.tk_wchar);
        values[current_component++].insert_wchar(val);
    }
    
    public void insert_wstring(String val) throws InvalidValue
    {
        checkBound();
        checkContentKind(TCKind.tk_wstring);
        values[current_component++].insert_wstring(val);
    }
    
    public boolean next()
    {
        // Advances even past the end; with two members, from 0 one call returns true at 1, a
        // second returns false at 2.
        current_component++;
        return ((values != null) && (current_component < values.length));
    }
    
    public void rewind()
    {
        current_component = 0;
    }

    public boolean seek(int i)
    {       
        // An out-of-range index leaves the cursor where it was and returns false.
        boolean b = ((values != null) && (i < values.length) && (i >= 0));
        if (b)
            current_component =i;
        return b;
    }
    
    public void set_members(NameValuePair[] value) throws InvalidSeq
    {
        try {
            if (value != null) {
                // A null array or one whose length differs from the member count returns with no
                // change and no exception; only a kind mismatch or a refused value throws.
                if (value.length == type().member_count()) {
                    boolean ok = true;
                    // Only kinds are compared, position by position, and member names in the pairs
                    // are not checked; the loop stops at the first mismatch.
                    for (int i = 0; (i < value.length) && ok; i++)
                        ok = (type().member_type(i).kind() == value[i].value.type().kind());
                    if (ok) {
                        // The values go into new members, which replace the old ones only when
                        // every value is accepted, so a refusal leaves the struct as it was.
                        DynAny[] written = new DynAny[value.length];
                        for (int i = 0; i < value.length; i++) {
                            // Each child is built from this struct's own member type, not from the
                            // type carried by the incoming Any.
                            written[i] = DynAnyHelper.create_dyn_any_from_type_code(type().member_type(i));
                            written[i].from_any(value[i].value);
                        }
                        // The cursor is not reset, so it keeps its index over the new children.
                        values = written;
                    } else
                        throw new InvalidSeq();
                }
            }
        } catch (BadKind e) {
        } catch (Bounds e) {
        } catch (Invalid e) {
            // a member that refuses its value fails the whole sequence
            throw new InvalidSeq();
        }
    }
    
    public Any to_any() throws Invalid 
    {
    	// Pairs stored here with setStructMembers are what from_any reads back through
    	// getStructMembers, so to_any followed by from_any round-trips the members.
    	CAny c =  new CAny();
        c.type(type());
        c.setStructMembers(get_members());
        return c;
    }
}
