package worb.protocols.iiop;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.Bounds;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;

import worb.protocols.iiop.CDR.CString;
import worb.protocols.iiop.CDR.CULong;

/**
 * Wrapper for a vector of NamedValueImpl
 */
public class NVListImpl extends NVList {

    /**
     * Items are kept in insertion order, and the position of each one is the index that item() and
     * remove() take.
     */
    Vector myNamedValues = null;

    public NVListImpl() {
        myNamedValues = new Vector();
    }

    public NVListImpl(int cnt) {
        myNamedValues = new Vector(cnt);
    }

    /**
     * converts a given CORBA.NVList to a intern NV_List structure
     * @param list a NVList
     * @see org.omg.CORBA.NVList
     */
    public NVListImpl(NVList list) {
        // Null entries from the source are skipped, and an index the source rejects with Bounds is
        // passed over, so the copy can hold fewer than cnt items.
        int cnt = list.count();
        // A count of zero or less falls back to the default capacity, because new Vector(cnt)
        // throws IllegalArgumentException for a negative count.
        if (cnt > 0) {
            myNamedValues = new Vector(cnt);
            for (int i = 0; i < cnt; i++) {
                try {
                    NamedValue nv = list.item(i);
                    if (nv != null) {
                        add_Item(nv);
                    }
                } catch (Bounds e) {
                }
            }
        } else {
            myNamedValues = new Vector();
        }
    }

    /**
     * Creates a new NamedValue object and sets the flag as ARG_MODE.
     * add()- adds the NamedValue object to this NVList and returns it.
     * @return org.omg.CORBA.NamedValue
     */
    public NamedValue add(int flag) {
        // The flag becomes the argument mode; name and argument stay unset.
        NamedValueImpl nv = new NamedValueImpl(new CULong(flag));
        myNamedValues.addElement(nv);
        return nv;
    }

    /**
     * Add a named value to the list. It is added to the end of the list.
     */
    public void add_Item(NamedValue nv) {
        myNamedValues.addElement(nv);
    }
    public void add_Item(CString name, Flags flags) {
    }

    /**
     * Creates a new NamedValue object using the input arguments ARG_MODE and name.
     * add()- adds the NamedValue object to this NVList and returns it.
     * @return org.omg.CORBA.NamedValue
     */
    public NamedValue add_item(java.lang.String name, int flag) {
        NamedValueImpl nv = new NamedValueImpl(new CString(name), new CULong(flag));
        myNamedValues.addElement(nv);
        return nv;
    }

    public void add_item_consume(CString name, Flags flags) {
    }

    /**
     * @return org.omg.CORBA.NamedValue
     */
    public NamedValue add_value(java.lang.String name, Any value, int flag) {
        // An Any of another implementation is wrapped in a CAny.
        NamedValueImpl nv = new NamedValueImpl(new CString(name), (value instanceof CAny) ? (CAny) value : new CAny(value), new CULong(flag));
        myNamedValues.addElement(nv);
        return nv;
    }
    public void add_value(CString name, CAny value, Flags flags) {
    }
    public void add_value_consume(CString name, CAny value, Flags flags) {
    }

    public int count() {
        return get_count();
    }

    /**
     * @return int
     */
    public int get_count() {
        return myNamedValues.size();
    }

    /**
     * @return org.omg.CORBA.NamedValue
     */
    public NamedValue item(int condition) throws Bounds {
        // Vector throws ArrayIndexOutOfBoundsException for a negative index or one at or past
        // size(), and that is turned into Bounds.
        try {
            return (NamedValue) myNamedValues.elementAt(condition);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new Bounds();
        }
    }
    /**
     * @param condition int
     * @exception Bounds from org.omg.CORBA package
     */
    public void remove(int condition) throws Bounds {
        try {
            // Removal shifts every later item down by one, so indexes held past this position
            // change.
            myNamedValues.removeElementAt(condition);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new Bounds();
        }
    }
}
