/*
 * Represents a fixed-length array value as one DynAny per element, built from the TypeCode's
 * length and content type. An int cursor indexes the elements. Each typed get_ or insert_ checks
 * the content kind, then checks the cursor against the length, delegates to the element at the
 * cursor and advances the cursor by one, so consecutive calls walk the array in order. next,
 * rewind and seek move the cursor explicitly. Whole-array transfer uses get_elements/set_elements
 * with Any values or the _as_dyn_any pair with copies, and from_any/to_any pass the elements
 * through a CAny. DynSequenceImpl reuses all of this and also changes the length.
 */
package worb.protocols.iiop.dyany;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.DynAny;
import org.omg.CORBA.DynAnyPackage.Invalid;
import org.omg.CORBA.DynAnyPackage.InvalidSeq;
import org.omg.CORBA.DynAnyPackage.InvalidValue;
import org.omg.CORBA.DynAnyPackage.TypeMismatch;
import org.omg.CORBA.DynArray;
import org.omg.CORBA.ORBPackage.InconsistentTypeCode;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;

import worb.protocols.iiop.CAny;

public class DynArrayImpl extends DynAnyImpl implements DynArray
{
    /**
     * Number of elements. It is taken from the TypeCode at construction, left at 0 if length()
     * raises BadKind, and reset to the incoming array's size by the set_elements methods.
     */
    protected int length;
    /**
     * Element TypeCode. Each element DynAny is created from it, and the set_elements methods
     * compare each incoming value's kind with its kind.
     */
    protected TypeCode content_type;
    /**
     * Cached kind of content_type, used by the content-kind checks. Only the constructor sets it,
     * so it stays null if content_type() raises BadKind, and then every typed get or insert fails
     * the kind check.
     */
    protected TCKind content_TCKind;
    /**
     * One DynAny per position. The array is replaced as a whole by the set_elements methods rather
     * than resized in place.
     */
    protected DynAny[] elements;
    /**
     * Cursor into elements, starting at 0. It hides the inherited DynAny field of the same name.
     * It can reach length, one past the end, after the last typed access or after next().
     */
    protected int current_component = 0;

    /**
     * The two try blocks are separate, so a TypeCode without a length still yields a content type,
     * and one without a content type still keeps its length. Each element is created up front from
     * the content type; for example, a length-3 array of tk_long starts with three element DynAnys
     * ready for insert_long.
     */
    public DynArrayImpl (TypeCode type)
    {
        super (type);
        length = 0;
        try {
            length = type.length();
        } 
        catch (BadKind e) {
        }
        elements = new DynAny[length];
        try {
            content_type = type.content_type();
            content_TCKind = content_type.kind();
        } catch (BadKind e) {
        }
        for (int i = 0; i < length; i++)
            elements[i] = DynAnyHelper.create_dyn_any_from_type_code(content_type);
    }

    /**
     * Copies another array's elements. canAccept rejects a different kind, the cast requires obj
     * to be a DynArray, and set_elements rejects a size or element-kind mismatch. Both checked
     * errors are reported as Invalid.
     */
    public void assign (DynAny obj)
        throws Invalid
    {
        try {
            canAccept (obj.type().kind());
            set_elements(((DynArray)obj).get_elements());
        }
        catch (InvalidValue e) {
            throw new Invalid();
        }
        catch (InvalidSeq e) {
            throw new Invalid();
        }
    }

    /**
     * Guards the typed inserts: the cursor must index an existing element. After inserting into
     * the last slot of a length-2 array the cursor is 2, so a further insert throws InvalidValue
     * until rewind or seek moves it back.
     */
    void checkBound ()
        throws InvalidValue
    {
        if ((current_component < 0) || (current_component >= length))
            throw new InvalidValue();
    }

    /**
     * Same bound check for reads, raising TypeMismatch as the get_ methods declare.
     */
    void checkBound2 ()
        throws TypeMismatch
    {
        if ((current_component < 0) || (current_component >= length))
            throw new TypeMismatch();
    }

    /**
     * Inserts must match the element kind exactly; for example, insert_long into an array of
     * tk_short throws InvalidValue.
     */
    void checkContentKind (TCKind tk)
        throws InvalidValue
    {
        if (tk != content_TCKind)
            throw new InvalidValue();
    }

    void checkContentKind2 (TCKind tk)
        throws TypeMismatch
    {
        if (tk != content_TCKind)
            throw new TypeMismatch();
    }

    /**
     * Creates a new array over the same TypeCode and fills it by passing this array's elements
     * through Any values. An InvalidSeq from set_elements is ignored, which leaves the new array's
     * freshly created elements in place.
     */
    public DynAny copy()
    {
        DynArray dyna = new DynArrayImpl(type());
        try {
            dyna.set_elements(get_elements ());
        } catch (InvalidSeq eis) {
        }
        return dyna;    
    }
    
    /**
     * Returns a copy of the element at the cursor, so changing the result does not change this
     * array. When the cursor is outside 0..length-1, it returns a basic DynAny for the content
     * type instead, or null if creating that raises InconsistentTypeCode.
     */
    public DynAny current_component()
    {
        DynAny ca = null;
        try {
            ca = DynAnyHelper.create_basic_dyn_any(content_type);
            if ((current_component < length) &&  (current_component >= 0))
                ca = elements[current_component].copy();
        } catch (InconsistentTypeCode ect) {}
        return ca;
    }

    /**
     * Only a CAny holding at least one element changes this object. Any other Any that passes the
     * kind check, or an empty CAny, leaves the elements as they were. A BAD_OPERATION raised
     * during the transfer is reported as Invalid, like the checked errors.
     */
    public void from_any (Any value)
        throws Invalid
    {
        try {
            canAccept(value.type().kind());
            if (value instanceof CAny) {
                if (((CAny)value).getLength() > 0) 
                    set_elements(((CAny)value).getAllElements());
            }
        }
        catch (InvalidValue e) {
            throw new Invalid();
        }
         catch (BAD_OPERATION bo) {
             throw new Invalid();
          }
        catch (InvalidSeq e)
        {
            throw new Invalid();
        }
    }

    /**
     * Pattern shared by the typed getters below except get_val: content-kind check, bound check,
     * then read the element at the cursor and post-increment. Reading a length-3 tk_long array
     * takes three get_long calls at cursors 0, 1 and 2; a fourth call throws TypeMismatch.
     */
    public Any get_any ()
        throws TypeMismatch
    {
        checkContentKind2 (TCKind.tk_any);
        checkBound2();
        return elements[current_component++].get_any();
    }

    public boolean get_boolean ()
        throws TypeMismatch
    {
        checkContentKind2 (TCKind.tk_boolean);
        checkBound2();
        return elements[current_component++].get_boolean();
    }

    public char get_char ()
        throws TypeMismatch
    {
        checkContentKind2 (TCKind.tk_char);
        checkBound2();
        return elements[current_component++].get_char();
    }

    public double get_double ()
        throws TypeMismatch
    {
        checkContentKind2 (TCKind.tk_double);
        checkBound2();
        return elements[current_component++].get_double();
    }

    /**
     * Converts each element DynAny to an Any through its to_any. to_any and copy build their
     * results from these values.
     */
    public Any[] get_elements ()
    {
        Any[] elts = null;
        DynAny d = null;
        // Length 0 gives null, not an empty array. An element whose to_any fails raises
        // BAD_OPERATION.
        if (length > 0) {
            elts = new Any[length];
            for (int i = 0; i < length; i++) {                
                try {
                    d = elements[i];
                    elts[i] = d.to_any();
                }
                catch (Invalid e) 
                    { throw new org.omg.CORBA.BAD_OPERATION(e.toString()); }
            }
            return elts;
        }
        else 
            return elts;
    }

    /**
     * Returns copies of the elements, so callers cannot change this array through them. It returns
     * null when length is 0.
     */
    public org.omg.CORBA.DynAny[] get_elements_as_dyn_any ()
    {
        DynAny[] elts = null;
        if (length > 0) {
            elts = new DynAny[length];
            for (int i = 0; i < length; i++) 
                elts[i] = elements[i].copy();
            return elts;
        }
        else 
            return elts;
    }

    public float get_float ()
        throws TypeMismatch
    {
        checkContentKind2 (TCKind.tk_float);
        checkBound2();
        return elements[current_component++].get_float();
    }

    /**
     * DynSequenceImpl builds its sequence TypeCodes from this value.
     */
    protected int get_length ()
    {
        return length;
    }

    public int get_long ()
        throws TypeMismatch
    {
        checkContentKind2 (TCKind.tk_long);
        checkBound2();
        return elements[current_component++].get_long();
    }

    public long get_longlong ()
        throws TypeMismatch
    {
        checkContentKind2 (TCKind.tk_longlong);
        checkBound2();
        return elements[current_component++].get_longlong();
    }

    public byte get_octet ()
        throws TypeMismatch
    {
        checkContentKind2 (TCKind.tk_octet);
        checkBound2();
        return elements[current_component++].get_octet();
    }

    public org.omg.CORBA.Object get_reference ()
        throws TypeMismatch
    {
        checkContentKind2 (TCKind.tk_objref);
        checkBound2();
        return elements[current_component++].get_reference();
    }

    public short get_short ()
        throws TypeMismatch
    {
        checkContentKind2 (TCKind.tk_short);
        checkBound2();
        return elements[current_component++].get_short();
    }

    public String get_string ()
        throws TypeMismatch
    {
        checkContentKind2 (TCKind.tk_string);
        checkBound2();
        return elements[current_component++].get_string();
    }

    public TypeCode get_typecode ()
        throws TypeMismatch
    {
        checkContentKind2 (TCKind.tk_TypeCode);
        checkBound2();
        return elements[current_component++].get_typecode();
    }

    public int get_ulong ()
        throws TypeMismatch
    {
        checkContentKind2 (TCKind.tk_ulong);
        checkBound2();
        return elements[current_component++].get_ulong();
    }

    public long get_ulonglong ()
        throws TypeMismatch
    {
        checkContentKind2 (TCKind.tk_ulonglong);
        checkBound2();
        return elements[current_component++].get_ulonglong();
    }

    public short get_ushort ()
        throws TypeMismatch
    {
        checkContentKind2 (TCKind.tk_ushort);
        checkBound2();
        return elements[current_component++].get_ushort();
    }

    /**
     * Value-type reads are rejected whatever the content kind.
     */
    public Serializable get_val ()
        throws TypeMismatch
    {
        throw new TypeMismatch();
    }

    public char get_wchar ()
        throws TypeMismatch
    {
        checkContentKind2 (TCKind.tk_wchar);
        checkBound2();
        return elements[current_component++].get_wchar();
    }

    public String get_wstring ()
        throws TypeMismatch
    {
        checkContentKind2 (TCKind.tk_wstring);
        checkBound2();
        return elements[current_component++].get_wstring();
    }

    /**
     * The insert pattern mirrors the getters: content kind, bound, write at the cursor, then
     * advance. Repeated inserts therefore fill the array in order from the current cursor
     * position.
     */
    public void insert_any (Any value)
        throws InvalidValue
    {
        checkContentKind (TCKind.tk_any);
        checkBound();
        elements[current_component++].insert_any(value);
    }

    public void insert_boolean (boolean value)
        throws InvalidValue
    {
        checkContentKind (TCKind.tk_boolean);
        checkBound();
        elements[current_component++].insert_boolean(value);
    }

    public void insert_char (char value)
        throws InvalidValue
    {
        checkContentKind (TCKind.tk_char);
        checkBound();
        elements[current_component++].insert_char(value);
    }

    public void insert_double (double value)
        throws InvalidValue
    {
        checkContentKind (TCKind.tk_double);
        checkBound();
        elements[current_component++].insert_double(value);
    }

    public void insert_float (float value)
        throws InvalidValue
    {
        checkContentKind (TCKind.tk_float);
        checkBound();
        elements[current_component++].insert_float(value);
    }

    public void insert_long (int value)
        throws InvalidValue
    {
        checkContentKind (TCKind.tk_long);
        checkBound();
        elements[current_component++].insert_long(value);
    }

    public void insert_longlong (long value)
        throws InvalidValue
    {
        checkContentKind (TCKind.tk_longlong);
        checkBound();
        elements[current_component++].insert_longlong(value);
    }

    public void insert_octet (byte value)
        throws InvalidValue
    {
        checkContentKind (TCKind.tk_octet);
        checkBound();
        elements[current_component++].insert_octet(value);
    }

    public void insert_reference (org.omg.CORBA.Object value)
        throws InvalidValue
    {
        checkContentKind (TCKind.tk_objref);
        checkBound();
        elements[current_component++].insert_reference(value);
    }

    public void insert_short (short value)
        throws InvalidValue
    {
        checkContentKind (TCKind.tk_short);
        checkBound();
        elements[current_component++].insert_short(value);
    }

    public void insert_string (String value)
        throws InvalidValue
    {
        checkContentKind (TCKind.tk_string);
        checkBound();
        elements[current_component++].insert_string(value);
    }

    public void insert_typecode (TypeCode value)
        throws InvalidValue
    {
        checkContentKind (TCKind.tk_TypeCode);
        checkBound();
        elements[current_component++].insert_typecode(value);
    }

    public void insert_ulong (int value)
        throws InvalidValue
    {
        checkContentKind (TCKind.tk_ulong);
        checkBound();
        elements[current_component++].insert_ulong(value);
    }

    public void insert_ulonglong (long value)
        throws InvalidValue
    {
        checkContentKind (TCKind.tk_ulonglong);
        checkBound();
        elements[current_component++].insert_ulonglong(value);
    }

    public void insert_ushort (short value)
        throws InvalidValue
    {
        checkContentKind (TCKind.tk_ushort);
        checkBound();
        elements[current_component++].insert_ushort(value);
    }

    public void insert_val (Serializable value)
        throws InvalidValue
    {
    }

    public void insert_wchar (char value)
        throws InvalidValue
    {
        checkContentKind (TCKind.tk_wchar);
        checkBound();
        elements[current_component++].insert_wchar(value);
    }

    public void insert_wstring (String value)
        throws InvalidValue
    {
        checkContentKind (TCKind.tk_wstring);
        checkBound();
        elements[current_component++].insert_wstring(value);
    }

    /**
     * Advances first and then tests. From the last index, length-1, it moves to length and returns
     * false, and the cursor stays there, where typed access fails until rewind or seek.
     */
    public boolean next ()
    {
        current_component++;
        return (current_component < length) && (current_component >= 0);
    }

    public void rewind ()
    {
        current_component = 0;
    }

    /**
     * An out-of-range index leaves the cursor where it was; for example, seek(length) returns
     * false and does not move the cursor.
     */
    public boolean seek (int index)
    {
        boolean b = (index >= 0) &&  (index < length);
        if (b) 
            current_component = index;
        return b;
    }

    public void set_elements (Any[] values)
        throws InvalidSeq
    {
        try {
            // A null array is ignored, and a size differing from a nonzero length throws
            // InvalidSeq. An object whose length is 0 accepts any size: a length-3 array given 2
            // values throws, while a length-0 one given 2 values grows to 2.
            if ((values == null) || (length != 0) && (values.length != length)) {
                if (values == null)
                    return;
                else 
                    throw new InvalidSeq();
            }
            else {
                boolean sameType = true;
                int i = 0;
                // Stops at the first value whose kind differs from content_type's kind. Values are
                // compared by kind only, not by full TypeCode.
                while (sameType && (i < values.length)) {
                    sameType = (values[i].type().kind() == content_type.kind());
                    i++;
                }
                if (sameType) {
                    // Nothing is replaced until every kind has matched. If an element's from_any
                    // raises Invalid partway through, the new length and the partly filled
                    // elements array remain, and the caller gets InvalidSeq.
                    length = values.length;
                    elements = new DynAny[length];
                    for (int j = 0; j < length; j++) {
                        elements[j] = DynAnyHelper.create_dyn_any_from_type_code (content_type);
                        elements[j].from_any (values[j]);
                    }
                    // After a bulk replace, the cursor restarts at the first element.
                    current_component = 0;
                }
                else 
                    throw new InvalidSeq();
            }
        } catch (Invalid inv) { throw new InvalidSeq();}
    }

    public void set_elements_as_dyn_any (DynAny[] values)
        throws InvalidSeq
    {
        // Same precedence as in set_elements: null values are a silent no-op, a size mismatch
        // throws.
        if ((values == null) || (length != 0) && (values.length != length)) {
            if (values == null)
                return;
            else
                throw new InvalidSeq();
        }
        else {
            boolean sameType = true;
            int i = 0;
            while (sameType && (i < values.length)) {
                sameType = (values[i].type().kind() == content_type.kind());
                i++;
            }
            if (sameType) {
                length = values.length;
                elements = new DynAny[length];
                // Stores copies, so the caller's DynAnys stay independent of this array
                // afterwards.
                for (int j = 0; sameType && (j < length); j++) 
                    elements[j] = values[j].copy();
                current_component = 0;
            }
            else 
                throw new InvalidSeq();
        }
    }

    /**
     * Builds a CAny carrying this array's TypeCode and the element Anys from get_elements. For
     * length 0 that array is null, and setAllElements receives null.
     */
    public Any to_any()
        throws Invalid
    {
        Any value ;
        value = new CAny();
        value.type(this.type());
        ((CAny)value).setAllElements(this.get_elements());
        return value;
    }
}
