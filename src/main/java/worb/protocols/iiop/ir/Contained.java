/*
 * Base for repository definitions served through the dynamic skeleton. Subclasses fill the
 * protected fields and supply describe, and invoke answers remote attribute reads and describe
 * from those fields. Only def_kind, id, name and version have setters; the container, absolute
 * name and repository have only getters, so subclasses must set them directly.
 */
package worb.protocols.iiop.ir;

import org.omg.CORBA.Any;
import org.omg.CORBA.ContainedPackage.DescriptionHelper;
import org.omg.CORBA.Container;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.DefinitionKindHelper;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ServerRequest;

/**
 * A definition of the interface repository. The fields are read by the definitions on one
 * another; served by this ORB, it answers the def_kind, id and name attributes and describe.
 */
public abstract class Contained extends DynamicImplementation implements org.omg.CORBA.Contained {

    /**
     * Set by subclasses; the getters hand them back unchanged, and they are null until set.
     */
    protected String name;
    protected String id;
    protected String version;
    protected String absolute_name;
    protected Container defined_in;
    protected org.omg.CORBA.Repository containing_repository;
    protected DefinitionKind def_kind;

    /**
     * The ids this servant claims; _ids returns a copy so the static array stays unchanged.
     */
    private static final String[] _type_ids = {
        "IDL:omg.org/CORBA/Contained:1.0",
        "IDL:omg.org/CORBA/IRObject:1.0"
    };

    public String[] _ids() {
        return _type_ids.clone();
    }

    public DefinitionKind def_kind() {
        return def_kind;
    }

    public void def_kind(DefinitionKind def_kind) {
        this.def_kind = def_kind;
    }

    public String id() {
        return id;
    }

    public void id(String id) {
        this.id = id;
    }

    public String name() {
        return name;
    }

    public void name(String name) {
        this.name = name;
    }

    public String version() {
        return version;
    }

    public void version(String version) {
        this.version = version;
    }

    public Container defined_in() {
        return defined_in;
    }

    public String absolute_name() {
        return absolute_name;
    }

    public org.omg.CORBA.Repository containing_repository() {
        return containing_repository;
    }

    /**
     * Moving a definition between containers is not supported and always fails.
     */
    public void move(Container new_container, String new_name, String new_version) {
        throw new NO_IMPLEMENT();
    }

    // DSI skeleton
    public void invoke(ServerRequest $req) {
        // Every operation answered here takes no arguments, yet DSI needs arguments set before
        // set_result, so an empty list is set even for an unknown operation.
        $req.arguments(_orb().create_list(0));
        Any $result = _orb().create_any();
        String $op = $req.operation();
        // Attribute reads arrive as _get_ plus the attribute name; only the ones listed here and
        // describe are answered.
        if ($op.equals("_get_def_kind"))
            DefinitionKindHelper.insert($result, def_kind());
        else if ($op.equals("_get_id"))
            $result.insert_string(id());
        else if ($op.equals("_get_name"))
            $result.insert_string(name());
        else if ($op.equals("describe"))
            DescriptionHelper.insert($result, describe());
        else
            throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
        $req.set_result($result);
    }
}
