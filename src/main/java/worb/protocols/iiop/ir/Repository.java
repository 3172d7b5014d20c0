/*
 * Serves the interface repository through the dynamic skeleton. The folder constructor scans the
 * root's subfolders and builds one top-level ModuleDef for each non-empty folder. lookup walks
 * scoped names through those modules, and lookup_id searches ids depth-first. invoke answers
 * lookup and contents through ContainedContainerImpl.invokeContainer before handling its own
 * lookup_id and def_kind, and operations that would create or fetch definitions throw
 * NO_IMPLEMENT.
 */
package worb.protocols.iiop.ir;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.ContainedHelper;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.DefinitionKindHelper;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;

import worb.protocols.iiop.CORBALoader;
import worb.protocols.iiop.ORBImpl;

/**
 * The interface repository over a folder of compiled IDL classes: one ModuleDef a subfolder
 * (the "...Package" folders aside), their classes loaded from the folder.
 */
public class Repository extends DynamicImplementation implements org.omg.CORBA.Repository, ContainerCreation {

    static boolean verbose = false;

    private static final String[] _type_ids = {
        "IDL:omg.org/CORBA/Repository:1.0",
        "IDL:omg.org/CORBA/Container:1.0",
        "IDL:omg.org/CORBA/IRObject:1.0"
    };

    /**
     * Built on the same root as the modules; loadClass delegates to it.
     */
    private CORBALoader loader;

    // the top modules by name
    private Hashtable modules = new Hashtable();

    /**
     * The repository the server starts over config/idls, the folder of the IDL classes; its IOR
     * goes to ir.ior, where QueryIR reads it, and it is the ORB's "InterfaceRepository".
     */
    public Repository() {
        // Scanning happens first, inside this(...), so the modules exist before the repository is
        // connected and its reference written out.
        this("config/idls");
        ORB orb = ORB.init();
        orb.connect(this);
        try {
            // A failed write is only printed; the repository is still registered with ORBImpl
            // below.
            PrintWriter pw = new PrintWriter(new FileWriter("ir.ior"));
            pw.println(orb.object_to_string(this));
            pw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ORBImpl.setInterfaceRepository(this);
    }

    public Repository(String root) {
        loader = new CORBALoader(root);
        // The null suffix makes the filter keep folders only. list returns null for a missing
        // root, and the loop's dirs != null test turns that into an empty repository.
        String[] dirs = new File(root).list(new IRFilenameFilter(null));
        for (int i = 0; dirs != null && i < dirs.length; i++) {
            String[] entries = new File(root, dirs[i]).list();
            // Folders whose names end in Package are skipped, as are empty or unlistable ones.
            if (!dirs[i].endsWith("Package") && entries != null && entries.length > 0)
                modules.put(dirs[i], new ModuleDef(root + File.separator + dirs[i], dirs[i], this, this));
        }
    }

    Class loadClass(String name) throws ClassNotFoundException {
        return loader.loadClass(name);
    }

    public String[] _ids() {
        return _type_ids.clone();
    }

    public org.omg.CORBA.Contained lookup_id(String search_id) {
        return lookup_id(search_id, contents(DefinitionKind.dk_all, true));
    }

    /** Searches the definitions and, below them, the contents of each container. */
    private static org.omg.CORBA.Contained lookup_id(String search_id, org.omg.CORBA.Contained[] defs) {
        // Each definition's own id is compared before descending, so a module whose id matches is
        // returned rather than its contents. Only ModuleDefs are searched into, and the first
        // match wins.
        for (int i = 0; i < defs.length; i++) {
            if (search_id.equals(defs[i].id()))
                return defs[i];
            if (defs[i] instanceof ModuleDef) {
                org.omg.CORBA.Contained found = lookup_id(search_id, ((ModuleDef) defs[i]).contents(DefinitionKind.dk_all, true));
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** A scoped name, "::M::S" or "M::S". */
    public org.omg.CORBA.Contained lookup(String search_name) {
        // For example, "::Bank::Account" loses its prefix and becomes "Bank::Account"; indexOf
        // then gives 4, so module Bank is fetched and asked for "Account". A name with no "::" is
        // looked up among the top modules alone.
        if (search_name.startsWith("::"))
            search_name = search_name.substring(2);
        int scope = search_name.indexOf("::");
        if (scope < 0)
            return (org.omg.CORBA.Contained) modules.get(search_name);
        ModuleDef module = (ModuleDef) modules.get(search_name.substring(0, scope));
        return (module == null) ? null : module.lookup(search_name.substring(scope + 2));
    }

    public org.omg.CORBA.Contained[] contents(DefinitionKind limit_type, boolean exclude_inherited) {
        Vector found = new Vector();
        for (Enumeration e = modules.elements(); e.hasMoreElements();) {
            org.omg.CORBA.Contained c = (org.omg.CORBA.Contained) e.nextElement();
            // dk_all keeps every module; any other kind keeps only those whose def_kind has the
            // same value.
            if (limit_type.value() == DefinitionKind._dk_all || limit_type.value() == c.def_kind().value())
                found.addElement(c);
        }
        org.omg.CORBA.Contained[] ret = new org.omg.CORBA.Contained[found.size()];
        found.copyInto(ret);
        return ret;
    }

    public DefinitionKind def_kind() {
        return DefinitionKind.dk_Repository;
    }

    public void destroy() {
    }

    // DSI skeleton
    public void invoke(ServerRequest $req) {
        // Container operations go first. invokeContainer leaves the request untouched when it
        // declines, so arguments can still be set below.
        if (ContainedContainerImpl.invokeContainer(this, $req))
            return;
        org.omg.CORBA.NVList $params = _orb().create_list(0);
        Any $result = _orb().create_any();
        if ($req.operation().equals("lookup_id")) {
            // As in invokeContainer, the Any is typed before arguments so the ORB can decode the
            // string into it.
            Any $id = _orb().create_any();
            $id.type(_orb().get_primitive_tc(TCKind.tk_string));
            $params.add_value("search_id", $id, org.omg.CORBA.ARG_IN.value);
            $req.arguments($params);
            ContainedHelper.insert($result, lookup_id($id.extract_string()));
        } else if ($req.operation().equals("_get_def_kind")) {
            $req.arguments($params);
            DefinitionKindHelper.insert($result, def_kind());
        } else {
            // COMPLETED_NO, because nothing was run for an operation not recognised here.
            throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
        }
        $req.set_result($result);
    }

    public org.omg.CORBA.PrimitiveDef get_primitive(org.omg.CORBA.PrimitiveKind kind) {
        throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.StringDef create_string(int bound) {
        throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.SequenceDef create_sequence(int bound, org.omg.CORBA.IDLType element_type) {
        throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.ArrayDef create_array(int length, org.omg.CORBA.IDLType element_type) {
        throw new NO_IMPLEMENT();
    }
}
