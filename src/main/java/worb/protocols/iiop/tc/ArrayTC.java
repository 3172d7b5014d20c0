package worb.protocols.iiop.tc;

import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

import worb.protocols.iiop.IIOPDebugFlags;

/**
 *  The ArrayTC class represents the Array pseudo object
 *  Objects of this class represent TypeCode instances for Arrays.
 *
 *  @see org.omg.CORBA.TypeCode
 *
 */
public class ArrayTC extends SequenceTC implements IIOPDebugFlags {

    /**
     * Arrays reuse the SequenceTC layout, element type then bound, for reading and writing. Only
     * the kind differs.
     */
    public ArrayTC() {
        // specialized call
        this(0, null);
    }

    /** specialized CDRArray TypeCode
     */
    public ArrayTC(int bound, TypeCode elementType) {
        // call to SequenceTC
        super(bound, elementType);
        // but set kind to tk_array
        setKind(TCKind._tk_array);
    }
}
