/*
 * Builds an Interface Repository StructDef for a Java class by reflection. The constructor derives
 * the name, repository id and scoped name from the class name and keeps the class's declared
 * fields. define() runs lazily on the first describe(), members() or type() call: it turns the
 * eligible fields into StructMembers and builds a struct TypeCode from them. describe() then packs
 * the name, id, container id, version and that TypeCode into a TypeDescription carried inside an
 * Any.
 */
package worb.protocols.iiop.ir;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.Container;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeDescription;

import worb.protocols.iiop.tc.TypeCodeHelper;

public class StructDef extends ContainedContainerImpl
    implements org.omg.CORBA.StructDef {

    /**
     * Filled by define() with the kept fields only, in the order reflection returned them.
     */
    private StructMember[] members;
    private TypeCode type;
    /**
     * Set once define() has run and checked by every getter, so define() never runs twice and
     * never appends the same members to memberList a second time.
     */
    private boolean defined = false;

    private Field[] memberFields;
    private int member_size;
    private Vector memberList = new Vector();


    public StructDef(Class c, Container defined_in,
                     org.omg.CORBA.Repository containing_repository) {
        super();

        this.containing_repository = containing_repository;
        this.defined_in = defined_in;
        def_kind(DefinitionKind.dk_Struct);
        version = "1.0";

        String className = c.getName();

        // A class name without a dot means the default package, which the else branch handles.
        int p = className.indexOf('.');
        if (p > 0) {
            this.name = className.substring( className.lastIndexOf('.')+1);
            String pName = className.substring( 0, className.lastIndexOf('.'));
              // Example: for a.b.FooPackage.Bar the name is Bar, the "Package" suffix is cut from
              // a.b.FooPackage, and the id is built from a/b/Foo.Bar. For a.b.Bar the full class
              // name a.b.Bar is used instead.
              if (pName.endsWith("Package")) {
                String s=pName.substring(0,pName.lastIndexOf("Package"));
                this.id = TypeCodeHelper.idToIR(s.replace('.','/') + "." + name);
              }else{
                  this.id = TypeCodeHelper.idToIR(className);
              }
               //set absoluteName
              if (this.defined_in != null && !(this.defined_in instanceof org.omg.CORBA.Repository)) {
                this.absolute_name = ((Contained)this.defined_in).absolute_name + "::" + name;
              }
        } else {   // no package
            this.name = className;
            // A default-package class is placed directly in the repository, whatever container was
            // passed in.
            this.defined_in = this.containing_repository;
            this.id = TypeCodeHelper.idToIR(className);
            this.absolute_name = "::" + name;
        }
        // Fields are only captured here; their types are resolved later in define().
        memberFields = c.getDeclaredFields();
    }


    private void define(){
        member_size = memberFields.length;
        for(int i=0; i< member_size; i++){
            TypeCode typeCode = null;
            typeCode = JavaToTypeCode.getTypeCode(memberFields[i].getType(), null);
            // Non-public and static fields and fields whose type has no TypeCode are skipped. A
            // BadKind from IDLType.create also drops that field, so there can be fewer members than
            // fields.
            if( typeCode != null && java.lang.reflect.Modifier.isPublic(memberFields[i].getModifiers())
                && !java.lang.reflect.Modifier.isStatic(memberFields[i].getModifiers()) ) {
                try{
                    StructMember member = new StructMember(memberFields[i].getName(), typeCode, IDLType.create(typeCode, containing_repository));
                    memberList.addElement(member);
                }catch(BadKind bd){}
            }
        }
        // member_size changes from the field count to the number of members actually kept.
        member_size = memberList.size();
        int j = 0;
        members = new StructMember[member_size];
        Enumeration enumeration = memberList.elements();
        while( enumeration.hasMoreElements() ){
            members[j] = (StructMember)enumeration.nextElement();
            j++;
        }
        // The struct TypeCode takes this definition's id and name, with the members in field
        // order.
        org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
        type = orb.create_struct_tc(id, name, members);
        defined = true;
    }

    /**
     * <code>describe</code>
     * @return The <code>Description</code> as org.omg.CORBA.ContainedPackage.Description
     */
    public Description describe() {
        if( !defined ) define();
            Any any = ORB.init().create_any();
            String defined_in_id;
            // The repository itself is not a Contained, so a top-level struct reports the fixed id
            // below as its container.
            if (defined_in instanceof org.omg.CORBA.Contained) {
                defined_in_id = ((org.omg.CORBA.Contained)defined_in).id();
            } else{
                defined_in_id = "IDL:/:1.0"; // default scoped name
            }
            TypeDescription desc = new TypeDescription(name, id, defined_in_id, version, type);
            TypeDescriptionHelper.insert(any, desc);
            Description description = new Description(DefinitionKind.dk_Struct, any);
            return description;
    }

    public void destroy() {
    }

    /**
     * <code>members</code>
     * @return The <code>members</code> as org.omg.CORBA.StructMember[]
     */
    public org.omg.CORBA.StructMember[] members() {
        if( !defined ) define();
        return members;
    }

    /**
     * <code>members</code>
     * @param arg0 org.omg.CORBA.StructMember[]
     */
    public void members(org.omg.CORBA.StructMember[] arg0) {
        members = arg0;
    }

    /**
     * <code>type</code>
     * @return The <code>type</code> as org.omg.CORBA.TypeCode
     */
    public org.omg.CORBA.TypeCode type() {
        if( !defined ) define();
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
     * <code>_ids</code>
     * @return The <code>_ids</code> as java.lang.String[]
     */
    public String[] _ids() {
        // Repository ids of every interface this object answers to, from the most derived
        // StructDef up to IRObject.
        return new String[] { "IDL:omg.org/CORBA/StructDef:1.0", "IDL:omg.org/CORBA/TypedefDef:1.0",
                              "IDL:omg.org/CORBA/IDLType:1.0", "IDL:omg.org/CORBA/Contained:1.0",
                              "IDL:omg.org/CORBA/Container:1.0", "IDL:omg.org/CORBA/IRObject:1.0" };
    }

}
