package worb.protocols.iiop.tc;

import org.omg.CORBA.MARSHAL;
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
 *  The EnumTC class represents the Enum pseudo object
 *  Objects of this class represent TypeCode instances for Enum.
 *
 *  @see org.omg.CORBA.TypeCode
 *
 */
public class EnumTC
        extends BasicTypeCode
        implements IIOPDebugFlags {

    // type specific values
    String repoId;
    String name;
    int member_count;
    String members[];

    public EnumTC() {
        this(null, null, null);
    }

    public EnumTC(String id, String name, String members[]) {
        super(TCKind._tk_enum);
        // define new kind
        defineMe(id, name, members);
    }
    
    /**
     * converting constructor
     *
     */
    public EnumTC(TypeCode tc) throws BadKind {
        // The kind is fixed to tk_enum before the check, so any other kind of source TypeCode
        // throws BadKind.
        super(TCKind._tk_enum);
        if( kind() != tc.kind() ) throw new BadKind();

        // update from other TC
        String[] members = null;
        int memberLength = 0, i = 0 ;
        if( (memberLength = tc.member_count()) > 0) {
            members = new String[memberLength];
            try {
                // If the source reports more members than it can name, the Bounds handler keeps
                // only those read. For example, a count of 3 with member_name(2) failing keeps 2.
                // If none are read, members becomes null and the count becomes 0.
                for( ; i < tc.member_count(); i++ )
                    members[i] = new String(tc.member_name(i));
            }
            // keep only the members read so far
            catch(Bounds b) {
                String buf[] = null;
                if( i > 0) {
                    buf = new String[i];
                    for(int j=0; j<i; j++) buf[j] = members[j];
                }
                members = buf;
            }
        }
        // define locally
        defineMe(tc.id(), tc.name(), members);
    }
   
    /**
     * special local method to define repoId, name and mencount
     *
     */
    private void defineMe(String id, String name, String members[]) {
        // fill in
        this.repoId = id;
        this.name = name;
        // Copies the array and each name, so later changes to the caller's array do not reach this
        // object. A null array gives a count of 0. A null element throws NullPointerException.
        member_count = 0;
        if( members != null) {
            member_count = members.length;
            this.members = new String[member_count];
            for(int i=0; i<member_count; i++)
                this.members[i] = new String(members[i]);
        }
    }

    public String id() throws BadKind {
        return repoId;
    }

    public int member_count() throws BadKind {
        return member_count;
    }

    public String member_name(int index) throws BadKind, Bounds {
        // Checks against member_count, which defineMe and read keep equal to the array length.
        if( index < 0 || index >= member_count) throw new Bounds();
        return members[index];
    }

    public String name() throws BadKind {
        return name;
    }

    public void read(InputStream is) throws BadKind, Bounds {
        // marshaled bytes in octet sequence
        OctetSequence encapSequence = OctetSequence.readOctetSequence(is);
        CDRInputStream cis =
                new CDRByteArrayInputStream(encapSequence.value);
        // read endian bit
        cis.setByteOrder(cis.read_boolean());

        // read id, name and membercount
        repoId = cis.read_string();
        name = cis.read_string();
        // A CDR ulong lands in a Java int, so counts above 2147483647 come out negative. For
        // example, 0xFFFFFFFF reads as -1, which the check below rejects.
        member_count = cis.read_ulong();
        // each member occupies at least one octet of the encapsulation
        if(member_count < 0 || member_count > encapSequence.value.length) {
            // Leaves the object with no members instead of a partly filled array. repoId and name
            // have already been overwritten.
            member_count = 0;
            members = null;
            throw new MARSHAL();
        }
        if(member_count > 0) {
	    members = new String[member_count];
	    for(int i=0; i<member_count; i++)
		members[i] = new String(cis.read_string());
	}
    }

    /**
     * Id, name, count and members go into the encapsulation in the same order read expects. os
     * must be a CDROutputStream.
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
        // write memberCount
        cos.write_ulong(this.member_count());
        // write each member
        for(int i=0; i<member_count(); i++)
            cos.write_string(this.member_name(i));

        // write encapsulation as OctetSequence
        (new OctetSequence(cos.toByteArray())).write(os);
    }
}
