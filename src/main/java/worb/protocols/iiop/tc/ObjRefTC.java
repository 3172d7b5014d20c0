package worb.protocols.iiop.tc;

import org.omg.CORBA.TCKind;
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
 *  The ObjRefTC class represents the ObjectReference pseudo object
 *  Objects of this class represent TypeCode instances for Object References.
 *
 *  @see org.omg.CORBA.TypeCode
 *
 */
public class ObjRefTC
        extends BasicTypeCode
        implements IIOPDebugFlags {

    // type specific values
    String repoId;
    String name;

    /**
     * Id and name stay null until read fills them.
     */
    public ObjRefTC() {
        this(null, null);
    }

    public ObjRefTC(String id, String name) {
        super(TCKind._tk_objref);
        this.repoId = id;
        this.name = name;
    }

    public String id() throws BadKind {
        return repoId;
    }

    public String name() throws BadKind {
        return name;
    }

    /**
     * Reads an encapsulation whose first boolean sets the byte order. The id and name follow in
     * that order, matching write.
     */
    public void read(InputStream is) throws BadKind, Bounds {
        // marshaled bytes in octet sequence
        OctetSequence encapSequence = OctetSequence.readOctetSequence(is);
        CDRInputStream cis =
                new CDRByteArrayInputStream(encapSequence.value);
        // read endian bit
        cis.setByteOrder(cis.read_boolean());

        repoId = cis.read_string();
        name = cis.read_string();
    }

    /**
     * Writes the fields directly rather than through id() and name(), with the same result. The
     * kind stays outside the encapsulation. os must be a CDROutputStream.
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

        // write id and name
        cos.write_string(this.repoId);
        // Must stay after the id, because read takes the two strings in this order.
        cos.write_string(this.name);

        // write encapsulation as OctetSequence
        (new OctetSequence(cos.toByteArray())).write(os);
    }
}
