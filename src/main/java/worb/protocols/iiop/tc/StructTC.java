package worb.protocols.iiop.tc;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.StructMember;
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
 *  The StructTC class represents the Struct pseudo object
 *  Objects of this class represent TypeCode instances for Struct.
 *
 *  @see org.omg.CORBA.TypeCode
 *
 */
public class StructTC
        extends BasicTypeCode
        implements IIOPDebugFlags {

    // type specific values
    String repoId;
    String name;
    int member_count;
    StructMember members[];

    public StructTC() {
        this(null, null, null);
    }

    /**
     * StructTC(TypeCode) fixes the kind to tk_struct before checking, so any other kind throws
     * BadKind.
     */
    public StructTC(String id, String name, StructMember members[]) {
        super(TCKind._tk_struct);
        // define new kind
        defineMe(id, name, members);
    }
    
    /**
     * converting constructor
     *
     */
    public StructTC(TypeCode tc) throws BadKind {
      super(TCKind._tk_struct);
      if( kind() != tc.kind() ) throw new BadKind();

      // update from other TC
      updateFrom(tc);
    }

    /**
     * defines a new local StructTC from the provided param
     *
     */
    private void defineMe(String id, String name, StructMember[] members) {
      // fill in
      this.repoId = id;
      this.name = name;
      member_count = 0;
      if( members != null) {
	  member_count = members.length;
	  this.members = new StructMember[member_count];
	  for(int i=0; i<member_count; i++) {
	      // we need to construct a new member here
	      this.members[i] = new StructMember();
	      this.members[i].name = members[i].name;
	      this.members[i].type = members[i].type;
	  }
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
        if (index < 0 || index >= member_count) {
            throw new Bounds();
        }
        return members[index].name;
    }

    public TypeCode member_type(int index) throws BadKind, Bounds {
        if (index < 0 || index >= member_count) {
            throw new Bounds();
        }
        return members[index].type;
    }

    public String name() throws BadKind {
        return name;
    }

    /**
     * Every member type must be an ITypeCode, or the cast fails.
     */
    public void print() {
        System.out.println(" repoId       : " + repoId);
        System.out.println(" repName      : " + name);
        System.out.println(" member_count : " + member_count);
        for (int i = 0; i < member_count; i++) {
            System.out.println(" membername : " + members[i].name + " typecode: ");
            ((ITypeCode) members[i].type).print();
        }
    }

    /**
     * The layout is id, name, count, then a name and a TypeCode for each member, all inside an
     * encapsulation with a leading byte-order flag. This must match write.
     */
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
        // example, 0xFFFFFFFF reads as -1 and is rejected below.
        member_count = cis.read_ulong();
        // each member occupies at least one octet of the encapsulation
        if (member_count < 0 || member_count > encapSequence.value.length) {
            // Leaves the struct with no members instead of a partly filled array. repoId and name
            // have already been overwritten.
            member_count = 0;
            members = null;
            throw new MARSHAL();
        }
        System.out.println(" repoId       : " + repoId);
        System.out.println(" repName      : " + name);
        System.out.println(" member_count : " + member_count);
        if (member_count > 0) {
            members = new StructMember[member_count];
            for (int i = 0; i < member_count; i++) {
                members[i] = new StructMember();
                members[i].name = cis.read_string();
                members[i].type = TypeCodeHelper.readTypeCode(cis);
                System.out.println(" membername : " + members[i].name);
            }
        }
    }

    /**
     * Each member type goes through TypeCodeHelper.createTypeCode instead of being shared as is.
     * If the source throws Bounds partway, only the members built so far are kept. For example, 4
     * reported with member_name(3) failing keeps 3. With none built, the count becomes 0.
     */
    protected void updateFrom(TypeCode tc) throws BadKind {
      // update from other TC
      StructMember[] members = null;
      int memberLength = 0, i = 0 ;
      if( (memberLength = tc.member_count()) > 0) {
	  members = new StructMember[memberLength];
	  try {
	      for(; i < memberLength; i++) {
		  // we need to recursively construct each member
		  members[i] = new StructMember();
		  members[i].name = tc.member_name(i);
		  members[i].type = TypeCodeHelper.createTypeCode(tc.member_type(i));
	      }
	  }
	  // keep only the members read so far
	  catch(Bounds b) {
	      StructMember buf[] = null;
	      if (i > 0) {
		buf = new StructMember[i];
		for(int j=0; j<i; j++) buf[j] = members[j];
	      }
	      members = buf;
	  }
      }
      // define locally
      defineMe(tc.id(), tc.name(), members);
    }

    /**
     * Every member type must be an ITypeCode, and os must be a CDROutputStream. The kind stays
     * outside the encapsulation.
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
        // write:
        // id
        cos.write_string(this.id());
        // name
        cos.write_string(this.name());
        // member count
        cos.write_ulong(this.member_count());
        // members
        for (int i = 0; i < this.member_count(); i++) {
            // member name
            cos.write_string(this.member_name(i));
            // member type
            ((ITypeCode) this.member_type(i)).write(cos);
        }
        // write encapsulation as OctetSequence
        (new OctetSequence(cos.toByteArray())).write(os);
    }
}
