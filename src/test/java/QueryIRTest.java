/*
 * Exercises the interface repository in three ways: the QueryIR command run inside a started
 * server process, a Repository built over classes compiled on the fly into a temporary folder, and
 * IdlWriter printing what that repository holds. repository() is the fixture each repository test
 * rebuilds. typeOf unwraps a definition's TypeCode, and write captures IdlWriter's text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.tools.ToolProvider;

import org.junit.Test;
import org.omg.CORBA.Contained;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructDef;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeDescription;
import org.omg.CORBA.TypeDescriptionHelper;
import org.omg.CORBA.UnionDef;
import org.omg.CORBA.ContainedPackage.Description;

import worb.protocols.iiop.ir.Repository;
import worb.protocols.iiop.ir.TypedefDef;
import worb.server.ServerProcess;

/**
 * QueryIR against the running server, then the repository over a folder of compiled IDL classes
 * and IdlWriter's output.
 */
public class QueryIRTest {

    @Test(timeout = 120000)
    public void queryIRPrintsTheSampleFromTheServer() throws Exception {
        // The config is copied for this run, and stop sits in finally so a failed assertion does
        // not leave the server process running.
        ServerProcess server = new ServerProcess(ServerProcess.copyConfig(), ServerProcess.mainClassPath());
        try {
            String struct = server.run("QueryIR", "IDL:Shapes/Point:1.0");
            assertTrue(struct, struct.contains("  struct Point {\n    long x;\n    long y;\n    string label;\n  };\n"));
            assertTrue(server.run("QueryIR", "IDL:Shapes/Nothing:1.0").contains("IDL:Shapes/Nothing:1.0 not found in IR.\n"));
            // With no argument, QueryIR prints its usage, and the captured output must end with
            // exit 1.
            String usage = server.run("QueryIR");
            assertTrue(usage, usage.contains("Usage: qir <RepositoryID>\n") && usage.endsWith("exit 1\n"));
        } finally {
            server.stop();
        }
    }

    static Repository repository() throws Exception {
        // Compiled classes go to root, which becomes the repository's folder; src only holds the
        // sources.
        Path root = Files.createTempDirectory("idls");
        Path src = Files.createTempDirectory("idl-src");
        Files.createDirectories(src.resolve("M/N"));
        // P and Q extend jacorb.Orb.Struct and U extends jacorb.Orb.Union, while Other extends
        // nothing. P's static MAX is not a member, which leaves a and b.
        Files.writeString(src.resolve("M/P.java"),
            "package M; public class P extends jacorb.Orb.Struct { public static final int MAX = 9; public int a; public String b; }");
        Files.writeString(src.resolve("M/U.java"),
            "package M; public class U extends jacorb.Orb.Union { public short discriminator; public static short d = 0;"
            + " public static short _f = 1; public static float f; public static short _s = 2; public static String s; }");
        Files.writeString(src.resolve("M/N/Q.java"),
            "package M.N; public class Q extends jacorb.Orb.Struct { public double d; }");
        Files.writeString(src.resolve("M/Other.java"), "package M; public class Other { }");
        // The test class path is handed to javac so the jacorb base classes resolve; a result of 0
        // means every source compiled.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"),
            "-d", root.toString(), src.resolve("M/P.java").toString(), src.resolve("M/U.java").toString(),
            src.resolve("M/N/Q.java").toString(), src.resolve("M/Other.java").toString()));
        return new Repository(root.toString());
    }

    static TypeCode typeOf(Contained c) {
        // describe() returns the definition's TypeDescription inside an Any, and its type field is
        // the TypeCode.
        return TypeDescriptionHelper.extract(c.describe().value).type;
    }

    @Test
    public void repositoryFindsModulesStructsAndUnionsByIdAndScopedName() throws Exception {
        Repository rep = repository();
        // Only module M sits at the top. Inside it, P, U and module N make three definitions, one
        // of them a union.
        assertEquals(1, rep.contents(DefinitionKind.dk_all, true).length);
        Contained m = rep.lookup("M");
        assertEquals("IDL:M:1.0", m.id());
        assertEquals(3, ((org.omg.CORBA.ModuleDef) m).contents(DefinitionKind.dk_all, true).length);
        assertEquals(1, ((org.omg.CORBA.ModuleDef) m).contents(DefinitionKind.dk_Union, true).length);
        Contained q = rep.lookup_id("IDL:M/N/Q:1.0");
        assertTrue(q instanceof StructDef);
        // Lookup by repository id and lookup by scoped name, with a leading :: or without, reach
        // the same definition.
        assertEquals(q, rep.lookup("::M::N::Q"));
        assertEquals("::M::N::Q", q.absolute_name());
        // Other is neither a struct nor a union, so the repository holds no entry for it.
        assertEquals(null, rep.lookup_id("IDL:M/Other:1.0"));
    }

    @Test
    public void structsAndUnionsAreDescribedWithTheirTypeCodes() throws Exception {
        Repository rep = repository();
        TypeCode p = typeOf(rep.lookup("M::P"));
        assertEquals(TCKind.tk_struct, p.kind());
        assertEquals("IDL:M/P:1.0", p.id());
        // Two members: MAX is static and skipped, and member 1, b, maps to a string TypeCode.
        assertEquals(2, p.member_count());
        assertEquals(TCKind.tk_string, p.member_type(1).kind());
        Contained u = rep.lookup_id("IDL:M/U:1.0");
        assertTrue(u instanceof UnionDef);
        TypeCode t = typeOf(u);
        assertEquals(TCKind.tk_union, t.kind());
        assertEquals(TCKind.tk_short, t.discriminator_type().kind());
        // Members keep declaration order, f at 0 and s at 1, and f's label is the 1 taken from _f.
        assertEquals("s", t.member_name(1));
        assertEquals(TCKind.tk_float, t.member_type(0).kind());
        assertEquals(1, ((UnionDef) u).members()[0].label.extract_short());
    }

    /** A union as the repository reads it: discriminator, default, then label and value a member. */
    public static class V extends jacorb.Orb.Union {
        public short discriminator;
        public static short d = 0;
        public static short _f = 1;
        public static float f;
    }

    /** The same with a second member whose label field cannot be read without an instance. */
    public static class W extends jacorb.Orb.Union {
        public short discriminator;
        public static short d = 0;
        public static short _f = 1;
        public static float f;
        public short _g = 2;
        public static int g;
    }

    @Test
    public void javaClassesGiveTypeCodesWithTheirMembersAndDimensions() throws Exception {
        TypeCode v = worb.protocols.iiop.ir.JavaToTypeCode.getTypeCode(V.class, null);
        assertEquals(TCKind.tk_float, v.member_type(0).kind());
        assertEquals(1, v.member_label(0).extract_short());
        // The sample instance supplies the array bounds; the inner length 3 comes from {1, 2, 3}.
        TypeCode matrix = worb.protocols.iiop.ir.JavaToTypeCode.getTypeCode(int[][].class, new int[][] { { 1, 2, 3 }, { 4, 5, 6 } });
        assertEquals(3, matrix.content_type().length());
        // W's _g is an instance field, so with no instance its label cannot be read. g is dropped,
        // which leaves only f.
        TypeCode w = new worb.protocols.iiop.ir.UnionDef(W.class, null, null).type();
        assertEquals("the member that cannot be read is left out", 1, w.member_count());
    }

    static String write(Repository rep, Contained c) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The PrintStream autoflushes, and printContained starts at indent 0.
        new IdlWriter(new PrintStream(out, true), rep).printContained(c, 0);
        return out.toString();
    }

    @Test
    public void idlWriterPrintsEachKind() throws Exception {
        Repository rep = repository();
        assertEquals("struct P {\n  long a;\n  string b;\n};\n", write(rep, rep.lookup("M::P")));
        assertEquals("union U switch (short) {\n  float f;\n  string s;\n};\n", write(rep, rep.lookup("M::U")));
        String module = write(rep, rep.lookup("M"));
        assertTrue(module, module.startsWith("module M {\n") && module.endsWith("};\n"));
        // Each nested level indents two more spaces.
        assertTrue(module, module.contains("  module N {\n    struct Q {\n      double d;\n    };\n  };\n"));
        ORB orb = ORB.init();
        // An anonymous TypedefDef whose describe() returns an alias of string. It lets the writer
        // be tried on kinds that the compiled classes do not produce.
        TypedefDef name = new TypedefDef() {
            public Description describe() {
                org.omg.CORBA.Any any = orb.create_any();
                worb.protocols.iiop.ir.TypeDescriptionHelper.insert(any, new TypeDescription("Name", "IDL:M/Name:1.0", "IDL:M:1.0", "1.0",
                    orb.create_alias_tc("IDL:M/Name:1.0", "Name", orb.get_primitive_tc(TCKind.tk_string))));
                return new Description(DefinitionKind.dk_Alias, any);
            }
        };
        name.name("Name");
        name.def_kind(DefinitionKind.dk_Alias);
        assertEquals("typedef string Name;\n", write(rep, name));
        name.def_kind(DefinitionKind.dk_Constant);
        // Under dk_Constant the same definition is printed as a comment line that starts with its
        // name.
        assertTrue(write(rep, name).startsWith("// Name: definition kind"));
    }
}
