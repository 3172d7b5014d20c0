/*
 * Variable-length counterpart of DynArrayImpl. It reuses the array's element storage, cursor and
 * typed access, and rebuilds its TypeCode from the current length and content type when the length
 * is set or the object is copied.
 */
package worb.protocols.iiop.dyany;

import org.omg.CORBA.DynAny;
import org.omg.CORBA.DynAnyPackage.Invalid;
import org.omg.CORBA.DynAnyPackage.InvalidSeq;
import org.omg.CORBA.DynAnyPackage.InvalidValue;
import org.omg.CORBA.DynSequence;
import org.omg.CORBA.TypeCode;

import worb.protocols.iiop.tc.TypeCodeHelper;

public class DynSequenceImpl extends DynArrayImpl implements DynSequence
{
    public DynSequenceImpl (TypeCode type)
    {
        super (type);
    }

    /**
     * Same steps as the array version of assign, but the source is cast to DynSequence.
     */
    public void assign (DynAny obj)
        throws Invalid
    {
        try {
            canAccept (obj.type().kind());
            set_elements(((DynSequence)obj).get_elements());
        }
        catch (InvalidValue e) {
            throw new Invalid();
        }
        catch (InvalidSeq e) {
            throw new Invalid();
        }
    }

    public DynAny copy()
    {
        // Builds a new sequence TypeCode from the current length and content type rather than
        // reusing type().
        TypeCode type = TypeCodeHelper.create_sequence_tc (get_length(), content_type);
        DynSequence dyns = new DynSequenceImpl (type);
        try {
            dyns.set_elements(get_elements ());
        } catch (InvalidSeq eis) {};
        return dyns;    
    }

    public int length()
    {
        return get_length();
    }

    public void length (int value)
    {
        set_length (value);
    }

    /**
     * Negative values are ignored. Otherwise the length changes and a TypeCode rebuilt from it
     * replaces the old one through setTC, so type() reflects the new length. The elements array
     * keeps its size here.
     */
    public void set_length (int length)
    {
        TypeCode type;
        if (length >= 0) {
            this.length = length;
            type = TypeCodeHelper.create_sequence_tc(get_length(), content_type);
            setTC(type);
        }
    }
}
