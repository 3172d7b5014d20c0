/*
 * Holds the digit count and scale of a tk_fixed TypeCode and marshals them directly on the stream,
 * without an encapsulation. The values come from the two-argument constructor, from copying
 * another tk_fixed TypeCode, or from read. read consumes only digits and scale, so the caller must
 * already have consumed the kind; write emits the kind, then digits as a ushort, then scale as a
 * short.
 */
package worb.protocols.iiop.tc;

import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

import worb.protocols.iiop.IIOPDebugFlags;

/**
 *  The FixedTC class represents the Fixed pseudo object
 *  Objects of this class represent TypeCode instances for Fixed.
 *
 *  @see org.omg.CORBA.TypeCode
 *
 */
public class FixedTC
        extends BasicTypeCode
        implements IIOPDebugFlags {

    int digits;
    short scale;

    public FixedTC() {
        this(0, (short) 0);
    }

    public FixedTC(int digits, short scale) {
        super(TCKind._tk_fixed);
        this.digits = digits;
        this.scale = scale;
    }
    
    public FixedTC(TypeCode tc) throws BadKind {
        super(TCKind._tk_fixed);
        // Any TypeCode whose kind is not tk_fixed is rejected before its digits and scale are
        // queried.
        if(kind() != tc.kind()) throw new BadKind();
	this.digits = tc.fixed_digits();
	this.scale = tc.fixed_scale();
    }

    public short fixed_digits() throws BadKind {
        return (short) digits;
    }

    public short fixed_scale() throws BadKind {
        return scale;
    }

    public void read(InputStream is) throws BadKind, Bounds {
        // read_ushort returns a Java short, so digits holds the sign-extended value.
        digits = is.read_ushort();
        scale = is.read_short();
    }

    public void write(OutputStream os) throws BadKind, Bounds {
        // write kind
        os.write_ulong(TypeCodeHelper.TCKindToInt(this.kind()));
        os.write_ushort((short)(digits));
        os.write_short(scale);
    }
}
