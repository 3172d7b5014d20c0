package worb.protocols.iiop.tc;

import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

import worb.protocols.iiop.CDR.CDRByteArrayInputStream;
import worb.protocols.iiop.CDR.CDRByteArrayOutputStream;
import worb.protocols.iiop.CDR.CDRInputStream;
import worb.protocols.iiop.CDR.CDROutputStream;
import worb.protocols.iiop.CDR.OctetSequence;
import worb.protocols.iiop.IIOPDebugFlags;

/**
 *  The SequenceTC class represents the Sequence pseudo object
 *  Objects of this class represent TypeCode instances for Sequences.
 *
 *  @see org.omg.CORBA.TypeCode
 *
 */
public class SequenceTC
        extends BasicTypeCode
        implements IIOPDebugFlags {

    // type specific values
    int bound;
    TypeCode element_type;

    public SequenceTC() {
        // specialized call
        this(0, null);
    }

    public SequenceTC(int bound, TypeCode elementType) {
        super(TCKind._tk_sequence);
        this.bound = bound;
        this.element_type = elementType;
    }

    public TypeCode content_type() throws BadKind {
        return element_type;
    }

    /**
     * A bound of 0 means an unbounded sequence in CORBA.
     */
    public int length() throws BadKind {
        return bound;
    }

    /**
     * Inside the encapsulation the element TypeCode comes before the bound. ArrayTC inherits this
     * order, and write must keep it.
     */
    public void read(InputStream is) throws BadKind, Bounds {
        // marshaled bytes in octet sequence
        OctetSequence encapSequence = OctetSequence.readOctetSequence(is);
        CDRInputStream cis =
                new CDRByteArrayInputStream(encapSequence.value);
        // read endian bit
        cis.setByteOrder(cis.read_boolean());

        element_type = TypeCodeHelper.readTypeCode(cis);
        bound = cis.read_ulong();
    }

    /**
     * The element type must be set, by the constructor or by read, and must be an ITypeCode before
     * this runs. os must be a CDROutputStream.
     */
    public void write(OutputStream os) throws BadKind, Bounds {
        // write kind
        os.write_ulong(TypeCodeHelper.TCKindToInt(this.kind()));

        // marshaled bytes in octet sequence
        boolean byteOrder = ((CDROutputStream) os).getByteOrder();
        CDRByteArrayOutputStream cos =
                new CDRByteArrayOutputStream(byteOrder);

        // write endian flag to CDRStream
        cos.write_boolean(byteOrder);

        // write nested TypeCode
        ((ITypeCode) this.content_type()).write(cos);
	// write length
	cos.write_ulong(this.length());

        // write encapsulation as OctetSequence
        (new OctetSequence(cos.toByteArray())).write(os);
    }
}
