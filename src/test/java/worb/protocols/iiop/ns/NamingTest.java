/*
 * Tests the naming service of a server run through ServerProcess, reached the way clients reach
 * it. The class set-up writes asood.srv with the host and port into the server's folder, asks the
 * server for the root context's IOR by repository id and narrows the reference, which all tests
 * share. The tests run the bundled name client programs, query the servlet for known and unknown
 * ids, and check bind, resolve, rebind, unbind, compound names, destroy and listing through an
 * iterator against the root context.
 */
package worb.protocols.iiop.ns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.Binding;
import org.omg.CosNaming.BindingHolder;
import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.BindingType;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotFound;

import worb.server.ServerProcess;

/**
 * The naming service of the running server, reached as the clients reach it: the IOR from the
 * naming servlet, the calls through the CORBA jar's stubs.
 */
public class NamingTest {

    // a call the server drops would wait for ever
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    static final String ID = "IDL:omg.org/CosNaming/NamingContext:1.0";

    static ServerProcess server;
    static ORB orb;
    static NamingContext root;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerProcess(ServerProcess.copyConfig(), ServerProcess.mainClassPath());
        // asood.srv gets one line holding localhost and the server's port, written before the
        // first look-up.
        Files.writeString(server.root.resolve("asood.srv"), "localhost " + server.port + "\n");
        String ior = server.lookUp(ID);
        orb = ORB.init(new String[0], null);
        // Text before the first IOR: is cut off and whitespace trimmed before the string becomes a
        // reference, which is then narrowed to a NamingContext.
        root = NamingContextHelper.narrow(orb.string_to_object(ior.substring(ior.indexOf("IOR:")).trim()));
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * One component per argument, each with an empty kind, so name("dir", "leaf") is the
     * two-component compound name dir/leaf.
     */
    static NameComponent[] name(String... ids) {
        NameComponent[] name = new NameComponent[ids.length];
        for (int i = 0; i < ids.length; i++) {
            name[i] = new NameComponent(ids[i], "");
        }
        return name;
    }

    /**
     * References are compared by their stringified IORs, since two proxies for the same object
     * need not be the same Java object.
     */
    static String ior(org.omg.CORBA.Object o) {
        return orb.object_to_string(o);
    }

    @Test
    public void clientsBindThenList() throws Exception {
        // Runs the NameClient and NameClientList programs against the server and checks their
        // output; the listing runs after the binding, so it must show the object plans and the
        // context Personal.
        String bound = server.run("NameClient");
        assertTrue(bound, bound.contains("plans rebind sucessful!\nnew naming context added..\n"));
        assertTrue(bound, bound.contains("schedule rebind sucessful!\ncalender rebind sucessful!\n"));
        String listed = server.run("NameClientList");
        assertTrue(listed, listed.contains("Object: plans\n"));
        assertTrue(listed, listed.contains("Context: Personal\n"));
    }

    @Test
    public void namingServletAnswersKnownIdsOnly() throws Exception {
        assertTrue(server.lookUp(ID).startsWith("IOR:"));
        // An unknown repository id gives the empty string and not an error.
        assertEquals("", server.lookUp("IDL:Nothing:1.0"));
    }

    @Test
    public void bindResolveRebindUnbind() throws Exception {
        // Two new contexts serve as the objects to bind.
        NamingContext a = root.new_context();
        NamingContext b = root.new_context();
        root.bind(name("obj"), a);
        assertEquals(ior(a), ior(root.resolve(name("obj"))));
        try {
            // bind to a name already taken fails with AlreadyBound, while rebind then replaces the
            // binding.
            root.bind(name("obj"), b);
            throw new AssertionError("bound twice");
        } catch (AlreadyBound expected) {
        }
        root.rebind(name("obj"), b);
        assertEquals(ior(b), ior(root.resolve(name("obj"))));
        root.unbind(name("obj"));
        try {
            root.resolve(name("obj"));
            throw new AssertionError("resolved after unbind");
        } catch (NotFound expected) {
            // NotFound carries the part of the name that could not be resolved, here the single
            // component obj.
            assertEquals("obj", expected.rest_of_name[0].id);
        }
        try {
            // A name with no components is invalid.
            root.resolve(new NameComponent[0]);
            throw new AssertionError("resolved the empty name");
        } catch (InvalidName expected) {
        }
    }

    @Test
    public void compoundNamesReachIntoContextsAndDestroyWantsThemEmpty() throws Exception {
        // bind_new_context creates dir and binds it under root. Resolving dir/leaf from root goes
        // through dir, and rebinding dir/other from root adds a binding that dir itself sees.
        // destroy fails with NotEmpty while dir holds bindings and succeeds once both are removed,
        // one through the compound name and one directly.
        NamingContext dir = root.bind_new_context(name("dir"));
        // an object that is no naming context: an iterator
        BindingIteratorHolder iterator = new BindingIteratorHolder();
        // Listing the still empty dir is only a way to obtain a BindingIterator reference.
        dir.list(0, new BindingListHolder(), iterator);
        dir.bind(name("leaf"), iterator.value);
        assertEquals(ior(iterator.value), ior(root.resolve(name("dir", "leaf"))));
        NamingContext leaf = root.new_context();
        root.rebind(name("dir", "other"), leaf);
        assertEquals(ior(leaf), ior(dir.resolve(name("other"))));
        try {
            dir.destroy();
            throw new AssertionError("destroyed a context with bindings");
        } catch (NotEmpty expected) {
        }
        root.unbind(name("dir", "leaf"));
        dir.unbind(name("other"));
        dir.destroy();
    }

    @Test
    public void listHandsTheRestToAnIterator() throws Exception {
        // Three contexts go under list. list(1, ...) gives one binding directly and the other two
        // through the iterator: next_one takes one, next_n(5) returns true with only the last one,
        // and a further next_one reports the end with false. The order of bindings is not assumed;
        // the three ids are gathered in a sorted set and compared as a whole.
        NamingContext list = root.bind_new_context(name("list"));
        for (String id : new String[] { "one", "two", "three" }) {
            list.bind_new_context(name(id));
        }
        BindingListHolder first = new BindingListHolder();
        BindingIteratorHolder rest = new BindingIteratorHolder();
        list.list(1, first, rest);
        assertEquals(1, first.value.length);
        assertEquals(BindingType.ncontext, first.value[0].binding_type);
        BindingHolder next = new BindingHolder();
        assertTrue(rest.value.next_one(next));
        BindingListHolder more = new BindingListHolder();
        assertTrue(rest.value.next_n(5, more));
        assertEquals(1, more.value.length);
        assertFalse(rest.value.next_one(new BindingHolder()));
        java.util.Set<String> ids = new java.util.TreeSet<>();
        for (Binding binding : new Binding[] { first.value[0], more.value[0] }) {
            ids.add(binding.binding_name[0].id);
        }
        ids.add(next.value.binding_name[0].id);
        assertEquals("[one, three, two]", ids.toString());
        // The iterator is an object of the server, so it is destroyed once used up.
        rest.value.destroy();
    }
}
