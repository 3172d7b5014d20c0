/*
 * Adds the Container side to a definition. The defaults of lookup and contents return nothing, and
 * invoke first tries the Container operations through invokeContainer, which Repository shares,
 * before falling back to the attribute reads of Contained.
 */
package worb.protocols.iiop.ir;

import org.omg.CORBA.Any;
import org.omg.CORBA.ContainedHelper;
import org.omg.CORBA.ContainedSeqHelper;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.DefinitionKindHelper;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;

/**
 * A definition that contains others. lookup and contents find nothing unless a subclass holds
 * definitions. Served by this ORB, it also answers lookup and contents.
 */
public abstract class ContainedContainerImpl extends Contained implements org.omg.CORBA.Container, ContainerCreation {

    /**
     * Returns null, so a remote lookup gets a nil reference.
     */
    public org.omg.CORBA.Contained lookup(String search_name) {
        return null;
    }

    /**
     * An empty array, never null, so callers can loop without a check.
     */
    public org.omg.CORBA.Contained[] contents(DefinitionKind limit_type, boolean exclude_inherited) {
        return new org.omg.CORBA.Contained[0];
    }

    /**
     * Answers lookup and contents, the operations Container has for its clients, for c.
     * Returns false for any other operation, which the request leaves untouched.
     */
    static boolean invokeContainer(org.omg.CORBA.Container c, ServerRequest $req) {
        // Static and shared with Repository, so it takes the default ORB rather than a servant's
        // own.
        org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
        NVList $params = orb.create_list(0);
        Any $result = orb.create_any();
        if ($req.operation().equals("lookup")) {
            Any $name = orb.create_any();
            // The Any is typed before arguments is called, so the ORB decodes the incoming string
            // into it; extracting before that call would find no value.
            $name.type(orb.get_primitive_tc(TCKind.tk_string));
            $params.add_value("search_name", $name, org.omg.CORBA.ARG_IN.value);
            $req.arguments($params);
            ContainedHelper.insert($result, c.lookup($name.extract_string()));
        } else if ($req.operation().equals("contents")) {
            Any $kind = orb.create_any();
            $kind.type(DefinitionKindHelper.type());
            $params.add_value("limit_type", $kind, org.omg.CORBA.ARG_IN.value);
            Any $inherited = orb.create_any();
            $inherited.type(orb.get_primitive_tc(TCKind.tk_boolean));
            $params.add_value("exclude_inherited", $inherited, org.omg.CORBA.ARG_IN.value);
            $req.arguments($params);
            // Parameters are added in the declared order, limit_type first, because the NVList
            // must match the request.
            ContainedSeqHelper.insert($result, c.contents(DefinitionKindHelper.extract($kind), $inherited.extract_boolean()));
        } else {
            return false;
        }
        $req.set_result($result);
        return true;
    }

    public void invoke(ServerRequest $req) {
        if (!invokeContainer(this, $req))
            super.invoke($req);
    }
}
