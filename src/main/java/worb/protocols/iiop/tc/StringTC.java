package worb.protocols.iiop.tc;

import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

import worb.protocols.iiop.IIOPDebugFlags;

/**
 *  The StringTC class represents the String pseudo object
 *  Objects of this class represent TypeCode instances for Strings.
 *
 *  @see org.omg.CORBA.TypeCode
 *
 */
public class StringTC
        extends BasicTypeCode
        implements IIOPDebugFlags {

    // type specific values
    int bound = 0;

    public StringTC() {
        this(0);
    }

    public StringTC(int bound) {
        super(TCKind._tk_string);
        this.bound = bound;
    }
    
    /**
     * Only tk_string is accepted, and only its bound is copied.
     */
    public StringTC(TypeCode tc) throws BadKind {
        super(TCKind._tk_string);
        if(TCKind.tk_string != tc.kind()) throw new BadKind();
        bound = tc.length();
    }

    public int length() throws BadKind {
        return bound;
    }

    /**
     * The string bound is a plain ulong right after the kind, with no encapsulation. Here 0 means
     * unbounded.
     */
    public void read(InputStream is) throws BadKind, Bounds {
        bound = is.read_ulong();
    }

    public void write(OutputStream os) throws BadKind, Bounds {
        // write kind
        os.write_ulong(TypeCodeHelper.TCKindToInt(this.kind()));

        // write string length
        os.write_ulong(this.length());
    }
}
