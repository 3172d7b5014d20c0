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
 *  The AliasTC class represents the Alias pseudo object
 *  Objects of this class represent TypeCode instances for Alias.
 *
 *  @see org.omg.CORBA.TypeCode
 *
 */
public class AliasTC
        extends BasicTypeCode
        implements IIOPDebugFlags {

    // type specific values
    String repoId;
    String name;
    TypeCode content_type;

    /**
     * All three fields stay null until read fills them. write needs the content type to be an
     * ITypeCode.
     */
    public AliasTC() {
        this(null, null, null);
    }

    public AliasTC(String id, String name, TypeCode type) {
        super(TCKind._tk_alias);
        this.repoId = id;
        this.name = name;
        this.content_type = type;
    }

    public TypeCode content_type() throws BadKind {
        return content_type;
    }

    public String id() throws BadKind {
        return repoId;
    }

    public String name() throws BadKind {
        return name;
    }

    /**
     * The parameters arrive as an encapsulation: an octet sequence whose first boolean sets the
     * byte order for the rest. Id, name and content type must be read in the order write emits
     * them.
     */
    public void read(InputStream is) throws BadKind, Bounds {
        // marshaled bytes in octet sequence
        OctetSequence encapSequence = OctetSequence.readOctetSequence(is);
        CDRInputStream cis =
                new CDRByteArrayInputStream(encapSequence.value);
        // read endian bit
        cis.setByteOrder(cis.read_boolean());

        // read id
        repoId = cis.read_string();
        // read name
        name = cis.read_string();
        // read TypeCode
        content_type = TypeCodeHelper.readTypeCode(cis);
    }

    /**
     * The kind goes straight onto the outer stream. The parameters go into a separate buffer that
     * uses the outer byte order, so the flag written first matches the bytes after it. os must be
     * a CDROutputStream.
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

        // write id
        cos.write_string(this.id());
        // write name
        cos.write_string(this.name());
        // write nested TypeCode
        ((ITypeCode) this.content_type()).write(cos);

        // write encapsulation as OctetSequence
        (new OctetSequence(cos.toByteArray())).write(os);
    }
}
