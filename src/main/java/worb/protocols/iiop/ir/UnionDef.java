/*
 * Builds an IR UnionDef for a Java union class by reflection, relying on a fixed field layout.
 * Field 0 is the discriminator and field 1 a static default-discriminator value. Each later pair
 * is a static "_name" label field followed by the member's value field. The constructor derives
 * the name, id and scoped name and sizes the member array. define() runs lazily from any getter or
 * describe(): it reads the labels and types, drops members it cannot read, and builds the union
 * TypeCode that describe() wraps in a TypeDescription.
 */
package worb.protocols.iiop.ir;

import java.lang.reflect.Field;

import org.omg.CORBA.Any;
import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.Container;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.UnionMember;

import worb.protocols.iiop.tc.TypeCodeHelper;

public class UnionDef extends ContainedContainerImpl implements org.omg.CORBA.UnionDef {

    private UnionMember[] members;
    private TypeCode discriminator_type;
    private org.omg.CORBA.IDLType discriminator_type_def;
    private TypeCode type;

    private Field[] memberFields;
    private int member_size;
    /**
     * Guards define(), so the reflection and console output happen only on the first getter call.
     */
    private boolean defined = false;

    public UnionDef(Class c, Container defined_in,
                    org.omg.CORBA.Repository containing_repository) {
        super();

        def_kind(DefinitionKind.dk_Union);
        this.containing_repository = containing_repository;
        this.defined_in = defined_in;
        version = "1.0";

        String className = c.getName();

        int p = className.indexOf('.');
        if (p > 0) {
            this.name = className.substring(className.lastIndexOf('.')+1);

            String pName = className.substring(0,className.lastIndexOf('.'));
            // Example: for a.b.FooPackage.Bar the id is built from a.b.Foo/Bar, and for a.b.Bar
            // from a.b/Bar. The package part keeps its dots here.
            if (pName.endsWith("Package")) {
                String s=pName.substring(0,pName.lastIndexOf("Package"));
                id(TypeCodeHelper.idToIR(s + "/" + name));
            }else{
                id(TypeCodeHelper.idToIR(pName + "/" + name));
            }

            // set the absolute name
            if (this.defined_in != null && !(this.defined_in instanceof org.omg.CORBA.Repository)) {
                absolute_name = ((Contained)this.defined_in).absolute_name + "::" + name;
            }else{
                absolute_name = "::" + name;
            }
        } else {
            this.name = className;
            this.defined_in = this.containing_repository;
            id(TypeCodeHelper.idToIR(this.name));
            absolute_name = "::" + name;
        }
        memberFields = c.getDeclaredFields();
        // Example: 8 declared fields give (8-2)/2 = 3 members, at fields 2-3, 4-5 and 6-7. With 7
        // fields the result is also 2, and the last field is ignored.
        member_size = (memberFields.length - 2)/2;  // two addtional field in a union
        members = new UnionMember[member_size];
    }

    private void define(){
        // Every index used below assumes getDeclaredFields returns the fields in the order the
        // class declares them.
        discriminator_type = JavaToTypeCode.getTypeCode(memberFields[0].getType(), null);
        System.out.println("UnionDef " + name + " defined discriminator_type");
        try{
            // On BadKind, discriminator_type_def stays null while discriminator_type is still used
            // for the TypeCode.
            discriminator_type_def = IDLType.create(discriminator_type, containing_repository);
        }catch(BadKind b){}
        System.out.println("UnionDef " + name + " defined discriminator_type_def");

        Object disc = null;
        try{
            // get(null) reads a static field. If it fails, the exception is printed and disc stays
            // null, so only a member whose label is null gets the default label.
            disc = memberFields[1].get(null);
        }catch( Exception e ){ e.printStackTrace(); }

        for(int i = 0; i < member_size; i++) {
            //member:2*i+2 name
            //member:2*i+3 value
            System.out.println("UnionDef " + name + " define members " + i);
            int offset = 2;
            try {
                // Drops the leading character, so the field "_foo" yields the member name "foo".
                String memberName = memberFields[2*i+offset].getName().substring(1);//see generated code
                Object value = null;
                value = memberFields[2*i+offset+1].get(null);
                Object label = memberFields[2*i+offset].get(null);
                // The member's type comes from the value field's declared type, not from the value
                // it holds.
                TypeCode memberTypeCode = JavaToTypeCode.getTypeCode(memberFields[2*i+offset+1].getType(), null);
                Any memberAny = ORB.init().create_any();
                // A member's label is the value of its "_name" field; the member whose label is the
                // discriminator's default gets the default label, the octet 0.
                if( !(label == null ? disc == null : label.equals(disc)) ) {
                    JavaToTypeCode.insertLabel(memberAny, label);
                    members[i] = new UnionMember(memberName, memberAny, memberTypeCode, IDLType.create(memberTypeCode, containing_repository));
                } else {
                    Any tmp_any = org.omg.CORBA.ORB.init().create_any();
                    tmp_any.insert_octet((byte) 0);
                    members[i] = new UnionMember(memberName, tmp_any, memberTypeCode, IDLType.create(memberTypeCode, containing_repository));
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        // A member whose fields could not be read is left out.
        int read = 0;
        // Shifts kept members left in order; e.g. with 3 members and members[1] null, read is 2
        // and the array becomes [m0, m2].
        for(int i = 0; i < member_size; i++)
            if (members[i] != null)
                members[read++] = members[i];
        if (read < member_size) {
            UnionMember[] readMembers = new UnionMember[read];
            System.arraycopy(members, 0, readMembers, 0, read);
            members = readMembers;
        }
        // Built from the compacted array, so the TypeCode can have fewer members than member_size.
        type = org.omg.CORBA.ORB.init().create_union_tc(id, name, discriminator_type, members);
        defined = true;
        System.out.println("UnionDef " + name + " defined");
    }


    /**
     * <code>members</code>
     * @return The <code>members</code> as org.omg.CORBA.UnionMember[]
     */
    public org.omg.CORBA.UnionMember[] members() {
        if (!defined) define();
        return members;
    }

    /**
     * <code>members</code>
     * @param arg0 org.omg.CORBA.UnionMember[]
     */
    public void members(org.omg.CORBA.UnionMember[] arg0) {
        members = arg0;
    }

    /**
     * <code>type</code>
     * @return The <code>type</code> as org.omg.CORBA.TypeCode
     */
    public org.omg.CORBA.TypeCode type() {
        if (!defined) define();
        return type;
    }

    /**
     * <code>type</code>
     * @param arg0 org.omg.CORBA.TypeCode
     */
    public void type(org.omg.CORBA.TypeCode arg0) {
        type = arg0;
    }

    /**
     * <code>discriminator_type</code>
     * @return The <code>discriminator_type</code> as org.omg.CORBA.TypeCode
     */
    public org.omg.CORBA.TypeCode discriminator_type() {
        if (!defined) define();
        return discriminator_type;
    }

    /**
     * <code>discriminator_type_def</code>
     * @return The <code>discriminator_type_def</code> as org.omg.CORBA.IDLType
     */
    public org.omg.CORBA.IDLType discriminator_type_def() {
        if (!defined) define();
        return discriminator_type_def;
    }

    /**
     * <code>discriminator_type_def</code>
     * @param arg0 org.omg.CORBA.IDLType
     */
    public void discriminator_type_def(org.omg.CORBA.IDLType arg0) {
        discriminator_type_def = arg0;
    }

    /**
     * <code>describe</code>
     * @return The <code>describe</code> as org.omg.CORBA.ContainedPackage.Description
     */
    public org.omg.CORBA.ContainedPackage.Description describe() {
        System.out.println("UnionDef describe()");
        if (!defined) define();
        Any any = org.omg.CORBA.ORB.init().create_any();
        String defined_in_id;
        // The repository is not a Contained, so a top-level union reports the fixed id below as
        // its container.
        if (defined_in instanceof org.omg.CORBA.Contained) {
            defined_in_id = ((org.omg.CORBA.Contained)defined_in).id();
        } else{
            defined_in_id = "IDL:/:1.0"; // default scoped name
        }
        TypeDescriptionHelper.insert(any, new org.omg.CORBA.TypeDescription(name, id, defined_in_id, version, type));
        System.out.println("UnionDef " + name + " described");
        return new org.omg.CORBA.ContainedPackage.Description(DefinitionKind.dk_Union, any);
    }

    public void destroy() {
    }

}
