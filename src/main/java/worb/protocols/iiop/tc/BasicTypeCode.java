package worb.protocols.iiop.tc;

import org.omg.CORBA.Any;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

import worb.protocols.iiop.IIOPDebugFlags;

/**
 * The BasicTypeCode class implements all the methods from
 * java.org.omg.corba.TypeCode
 * It can be used to create a TypeCode for primitive types without the incurred
 * overhead of one of the above specialized TypeCode subclasses.
 * BasicTypeCode is also very useful as a superclass since it implements all
 * methods. Thus other TypeCode's can be derived by subclassing
 * BasicTypeCode and overriding only certain methods.
 *
 * @see org.omg.CORBA.TypeCode
 *
 */
public class BasicTypeCode
        extends ITypeCode
        implements IIOPDebugFlags {

    // kind is uninitialized per default
    private int kind = -1;

    // dummy constructor 
    public BasicTypeCode() {
	// kind stays -1 here, so setKind must run before kind() can map it to a TCKind.
	super();
    }

    // initializing constructor
    public BasicTypeCode(int kind) {
        this.kind = kind;
    }

    /**
     * Accessors for attributes a kind does not carry throw BadKind. Those for fixed, value and
     * compact types throw NO_IMPLEMENT. Subclasses override only the ones that apply.
     */
    public TypeCode concrete_base_type()
            throws BadKind {

        throw new NO_IMPLEMENT();
    }

    public TypeCode content_type()
            throws BadKind {

        throw new BadKind();
    }

    public int default_index()
            throws BadKind {

        throw new BadKind();
    }

    public TypeCode discriminator_type()
            throws BadKind {

        throw new BadKind();
    }

    /**
     * just compare kind field
     */
    public boolean equal(org.omg.CORBA.TypeCode tc) {

        // Only the kind is compared, so two struct TypeCodes with different ids or members count
        // as equal here.
        return this.kind() == tc.kind();
    }

    /**
     * Compare TCKinds
     */
    public boolean equals(org.omg.CORBA.TypeCode tc) {

        // This overloads Object.equals(Object) rather than overriding it, so callers holding a
        // plain Object reference never reach it.
        return this.kind() == tc.kind();
    }

    /**
     * Compare kinds
     */
    public boolean equals(BasicTypeCode tc) {

        return this.kind() == tc.kind();
    }

    /**
     * just compare kind field
     */
    public boolean equivalent(TypeCode tc) {

        return this.kind() == tc.kind();
    }

    public short fixed_digits()
            throws BadKind {

        throw new NO_IMPLEMENT();
    }

    public short fixed_scale()
            throws BadKind {

        throw new NO_IMPLEMENT();
    }

    public TypeCode get_compact_typecode() {

        throw new NO_IMPLEMENT();
    }

    public String id()
            throws BadKind {

        throw new BadKind();
    }

    public TCKind kind() {

        return TCKind.from_int(this.kind);
    }

    public int length()
            throws BadKind {

        throw new BadKind();
    }

    public int member_count()
            throws BadKind {

        throw new BadKind();
    }

    public Any member_label(int index)
            throws BadKind, org.omg.CORBA.TypeCodePackage.Bounds {

        throw new BadKind();
    }

    public String member_name(int index)
            throws BadKind, Bounds {

        throw new BadKind();
    }

    public TypeCode member_type(int index)
            throws BadKind, Bounds {

        throw new BadKind();
    }

    public short member_visibility(int index)
            throws BadKind, Bounds {

        throw new NO_IMPLEMENT();
    }

    public String name()
            throws BadKind {

        throw new BadKind();
    }

    public void print() {

        System.out.println("kind: " + this.kind);
    }

    /**
     * Unlike write, this never consumes the kind ulong. It must already have been read before this
     * is called.
     */
    public void read(InputStream input)
            throws BadKind, Bounds {

        // do nothing
    }

    protected void setKind(int kind) {

        this.kind = kind;
    }

    public short type_modifier()
            throws BadKind {

        throw new NO_IMPLEMENT();
    }

    /**
     * Writes the kind alone. Subclasses with parameters override this and write their own kind
     * first.
     */
    public void write(OutputStream output)
            throws BadKind, Bounds {

        // write out TypeCodeKind, there is nothing further to write for Basic TypeCodes
        output.write_ulong(TypeCodeHelper.from_TCKind(this.kind()));
    }
}
