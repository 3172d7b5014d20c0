/*
 * Stands in for anonymous IDL types given only a TypeCode. From the TypeCode kind, create decides
 * whether to return a named definition the repository already holds or a new IDLType wrapping the
 * TypeCode, and def_kind maps the kind onto a definition kind.
 */
package worb.protocols.iiop.ir;

import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.portable.ObjectImpl;

import worb.protocols.iiop.tc.TypeCodeHelper;

/**
 * The definition of a type that is no definition of its own: a basic type, a string, a sequence
 * or an array. It holds the TypeCode.
 */
public class IDLType extends ObjectImpl implements org.omg.CORBA.IDLType {

    private TypeCode type;

    IDLType(TypeCode type) {
        this.type = type;
    }

    /**
     * The repository's definition of a named type (struct, union, enum, alias, exception,
     * interface), found by its id; an IDLType holding the TypeCode for any other type.
     */
    public static org.omg.CORBA.IDLType create(TypeCode tc, org.omg.CORBA.Repository rep) throws BadKind {
        // tc.id() is called only for the kinds that carry a repository id; BadKind is what
        // TypeCode.id throws for other kinds.
        switch (tc.kind().value()) {
            case TCKind._tk_struct:
            case TCKind._tk_union:
            case TCKind._tk_enum:
            case TCKind._tk_alias:
            case TCKind._tk_except:
            case TCKind._tk_objref:
                // The id is converted by TypeCodeHelper.idToIR before the search; a miss in
                // lookup_id returns null.
                return (org.omg.CORBA.IDLType) rep.lookup_id(TypeCodeHelper.idToIR(tc.id()));
            default:
                return new IDLType(tc);
        }
    }

    public TypeCode type() {
        return type;
    }

    public DefinitionKind def_kind() {
        // For example, tk_long and tk_any both land in the default case and report dk_Primitive,
        // while tk_wstring shares dk_String with tk_string.
        switch (type.kind().value()) {
            case TCKind._tk_string:
            case TCKind._tk_wstring:
                return DefinitionKind.dk_String;
            case TCKind._tk_sequence:
                return DefinitionKind.dk_Sequence;
            case TCKind._tk_array:
                return DefinitionKind.dk_Array;
            default:
                return DefinitionKind.dk_Primitive;
        }
    }

    public void destroy() {
    }

    public String[] _ids() {
        return new String[] { "IDL:omg.org/CORBA/IDLType:1.0", "IDL:omg.org/CORBA/IRObject:1.0" };
    }
}
