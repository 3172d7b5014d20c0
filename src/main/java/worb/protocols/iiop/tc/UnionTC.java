/*
 * Holds an IDL union typecode: repository id, name, discriminator typecode, default index and
 * members of label, name and member typecode. Instances come from the explicit constructor, from
 * copying another union TypeCode, or empty from the no-argument constructor and then filled by
 * read from a CDR encapsulation, which write produces in the same layout. Every constructor ends
 * in defineMe, and the accessors only return what it or read stored.
 */
package worb.protocols.iiop.tc;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

import worb.protocols.iiop.CDR.CDRByteArrayInputStream;
import worb.protocols.iiop.CDR.CDRByteArrayOutputStream;
import worb.protocols.iiop.CDR.CDRInputStream;
import worb.protocols.iiop.CDR.CDROutputStream;
import worb.protocols.iiop.CDR.OctetSequence;
import worb.protocols.iiop.IIOPDebugFlags;

/**
 * Implementation of the org.omg.CORBA.TypeCode interface for 
 * IDL union's.
 * The complete implementation of IDL Unions is not yet done! 
 *
 * @see org.omg.CORBA.TypeCode
 */

public class UnionTC 
    extends BasicTypeCode 
    implements IIOPDebugFlags
{
    String repoId;
    String name;
    TypeCode discriminator_type;
    /**
     * Assigned only by read; the constructors leave it 0.
     */
    int default_index;
    int member_count;
    UnionMember[] members;
    
    /**
     * Empty instance with null id, name, discriminator and members and a count of zero, to be
     * filled by read; readTypeCode creates unions this way.
     */
    public UnionTC()
    {
	this(null, null, null, null);
    }

    public UnionTC(String id, 
		      String name, 
		      TypeCode discriminator_type, 
		      UnionMember[] members)
    {
	super(TCKind._tk_union);
	defineMe(id, name, discriminator_type, members);
    }
    
    /**
     * Labels and names are taken as returned, while each member type is rebuilt through
     * TypeCodeHelper.createTypeCode, which can give null for kinds it does not copy; a TypeCode of
     * another kind raises BadKind.
     */
    public UnionTC(TypeCode tc) throws BadKind
    {
	super(TCKind._tk_union);
	if (kind() == tc.kind()) {
	    UnionMember[] members = null;
	    int i = 0, mc = tc.member_count();
	    if (mc > 0) {
		members = new UnionMember[mc];
		try {
		    for (i=0; i < mc; i++) {
			members[i] = new UnionMember();
			members[i].label = tc.member_label(i);
			members[i].name = tc.member_name(i);
			members[i].type = 
			    TypeCodeHelper.createTypeCode(tc.member_type(i));
		    }
		}
		catch(Bounds b) {
		    // keep only the members read before member i failed
		    int l = i;
		    UnionMember[] done = null;
		    if (l > 0) {
			done = new UnionMember[l];
			for(i=0;i<l;i++) 
			    done[i] = members[i];
		    }
		    members = done;
		}
	    }
	    defineMe(tc.id(), 
		     tc.name(),
		     tc.discriminator_type(), 
		     members);
	}
	else {
	    throw new BadKind();
	}
    } 

    public int default_index()
    {
	return default_index;
    }

    /**
     * Copies the array into new UnionMember objects, so later changes to the caller's array do not
     * reach this typecode, though labels and types are shared; a null array leaves member_count 0
     * and members as it was.
     */
    private void defineMe(String id, 
			  String name, 
			  TypeCode discriminator_type, 
			  UnionMember[] members)
    {
	repoId = id;
	this.name = name;
	this.discriminator_type = discriminator_type;
	member_count = 0;
	if (members != null) {
	    member_count = members.length;
	    this.members = new UnionMember[member_count];
	    for (int i = 0; i < member_count; i++) {
		this.members[i] = new UnionMember();
		this.members[i].name = members[i].name;
		this.members[i].label = members[i].label;
		this.members[i].type = members[i].type;
	    }
	}
    }

    public TypeCode discriminator_type()
    {
	return discriminator_type;
    }
    public String id() throws BadKind
    {
	return repoId;
    }
    public int member_count() throws BadKind
    {
	return member_count;
    }
    public Any member_label(int i) throws Bounds
    {
	// Checked against member_count rather than the array length; the two agree because defineMe
	// and read set them together.
	if (i < 0 || i >= member_count) 
	    throw new Bounds();
	return members[i].label;
    }
    
    public String member_name(int i) throws Bounds
    {
	if (i < 0 || i >= member_count) 
	    throw new Bounds();
	return members[i].name;
    }    
    public TypeCode member_type(int i) throws Bounds
    {
	if (i < 0 || i >= member_count) 
	    throw new Bounds();
	return members[i].type;
    }

public String name() throws BadKind
    { 
	return name;
    }
    public void read(InputStream ins) 
	throws BadKind,
	       Bounds
    {
	// The parameters arrive as an encapsulation, an octet sequence whose first byte is the
	// byte-order flag for the rest, so they are decoded from their own stream ois rather than from
	// ins.
	OctetSequence options =
	    OctetSequence.readOctetSequence(ins);

	CDRInputStream ois =
	    new CDRByteArrayInputStream(options.value);
	ois.setByteOrder(ois.read_boolean());
	repoId = ois.read_string();
	name = ois.read_string();
	// Read recursively; readTypeCode returns null for tk_fixed.
	discriminator_type = TypeCodeHelper.readTypeCode(ois);
	default_index = ois.read_ulong();
	member_count = ois.read_ulong();
	// every member takes at least one byte of the encapsulation
	if (member_count < 0 || member_count > options.value.length) {
	    member_count = 0;
	    throw new Bounds();
	}
	System.out.println(" repoId     : " + repoId);
	System.out.println(" name       : " + name);
	System.out.println(" count      : " + member_count);
	
	// Each member is read as name then typecode, the order write uses; labels are neither read nor
	// written in this encoding.
	if (member_count > 0) {
	    members = new UnionMember[member_count];
	    for(int i = 0; i < member_count; i++) {
		members[i] = new UnionMember();
		members[i].name = ois.read_string();
		members[i].type = TypeCodeHelper.readTypeCode(ois);
	    }
	}
    }
    public void write(OutputStream ous) 
	throws BadKind,
	       Bounds
    {
	// encode the typecode ulong identifier
	int tcode = TypeCodeHelper.TCKindToInt(kind());
   	ous.write_ulong(tcode);
	
	// create a byte stream with the same byte order
	boolean byteOrder = ((CDROutputStream)ous).getByteOrder();
   	// A separate buffer with the outer byte order lets the encapsulation be completed before it is
   	// written out as one octet sequence.
   	CDRByteArrayOutputStream baos = new CDRByteArrayOutputStream(byteOrder);
	
	baos.write_boolean(byteOrder);
	baos.write_string(id());
	baos.write_string(name());
	// write discriminator type
	((ITypeCode)discriminator_type()).write(baos);
	baos.write_ulong(default_index());
	
	// and now write the members of the typecode
	baos.write_ulong(member_count());
	for (int i = 0 ; i < member_count(); i++) {
	    baos.write_string(member_name(i));
	    // write this typecode in the stream
	    ((ITypeCode)member_type(i)).write(baos);
	}

	// and finally write the octet sequence back to the stream
	new OctetSequence(baos.toByteArray()).write(ous);
    }

}
