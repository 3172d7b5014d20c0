/*
 * Writes TypeCodes, Anys and DynAny contents through the ORB's CDR output stream and reads them
 * back, checking that kinds, ids, member names and values survive. The two roundTrip helpers write
 * a marker long after the value and read it back, so a reader that takes too few or too many bytes
 * fails the test. viaStream writes only an Any's value and rebuilds it from the known TypeCode.
 * Further tests cover CAny taking its value from a stream set later, an exception read by TypeCode
 * alone, the Java type names of unsigned kinds, and DynAnys refusing values of the wrong shape.
 */
package worb.protocols.iiop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.DynAny;
import org.omg.CORBA.DynArray;
import org.omg.CORBA.DynAnyPackage.Invalid;
import org.omg.CORBA.DynAnyPackage.InvalidSeq;
import org.omg.CORBA.DynSequence;
import org.omg.CORBA.DynStruct;
import org.omg.CORBA.NameValuePair;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;

import worb.protocols.iiop.CDR.CDRByteArrayOutputStream;
import worb.protocols.iiop.CDR.CDRInputStream;
import worb.protocols.iiop.dyany.DynArrayImpl;

/**
 * TypeCodes, Anys and DynAnys written to the ORB's CDR streams and read back.
 */
public class TypesTest {

    /**
     * Built from empty arguments and no properties, and shared by every test as the factory for
     * TypeCodes, Anys and DynAnys.
     */
    static ORB orb = ORB.init(new String[0], null);

    static TypeCode tc(TCKind kind) {
        return orb.get_primitive_tc(kind);
    }

    /**
     * Writes t, then the marker long 4711, and reads both back from an input stream over the same
     * buffer. If read_TypeCode stopped anywhere but just after the TypeCode, the marker would not
     * come back as 4711 and the assert would fail. Returns the decoded copy for the caller to
     * inspect.
     */
    static TypeCode roundTrip(TypeCode t) {
        CDRByteArrayOutputStream out = new CDRByteArrayOutputStream();
        out.write_TypeCode(t);
        out.write_long(4711);
        CDRInputStream in = (CDRInputStream) out.create_input_stream();
        TypeCode back = in.read_TypeCode();
        assertEquals("what follows is read in place", 4711, in.read_long());
        return back;
    }

    /**
     * Struct with a long member x and a string member name; each call builds a new instance, so
     * callers that nest it get separate TypeCodes with the same id.
     */
    static TypeCode point() {
        return orb.create_struct_tc("IDL:Point:1.0", "Point",
            new StructMember[] { new StructMember("x", tc(TCKind.tk_long), null), new StructMember("name", tc(TCKind.tk_string), null) });
    }

    @Test
    public void typeCodesRoundTrip() throws Exception {
        // Member 1 is the string, so checking it shows the reader got past the first member's
        // type.
        TypeCode struct = roundTrip(point());
        assertEquals(TCKind.tk_struct, struct.kind());
        assertEquals("IDL:Point:1.0", struct.id());
        assertEquals("name", struct.member_name(1));
        assertEquals(TCKind.tk_string, struct.member_type(1).kind());

        // The single case label is an Any holding long 1, which matches the long discriminator
        // type.
        Any label = orb.create_any();
        label.insert_long(1);
        TypeCode union = roundTrip(orb.create_union_tc("IDL:U:1.0", "U", tc(TCKind.tk_long),
            new UnionMember[] { new UnionMember("a", label, tc(TCKind.tk_double), null) }));
        assertEquals("U", union.name());
        assertEquals(TCKind.tk_long, union.discriminator_type().kind());
        assertEquals(1, union.member_count());
        assertEquals("a", union.member_name(0));
        assertEquals(TCKind.tk_double, union.member_type(0).kind());

        // Index 1 checks that more than the first enumerator name was decoded.
        TypeCode enumeration = roundTrip(orb.create_enum_tc("IDL:Color:1.0", "Color", new String[] { "red", "green" }));
        assertEquals("green", enumeration.member_name(1));

        TypeCode alias = roundTrip(orb.create_alias_tc("IDL:Name:1.0", "Name", tc(TCKind.tk_string)));
        assertEquals(TCKind.tk_alias, alias.kind());
        assertEquals(TCKind.tk_string, alias.content_type().kind());

        // The bound 5 and a struct element type check that both the length and a nested complex
        // TypeCode are carried.
        TypeCode sequence = roundTrip(orb.create_sequence_tc(5, point()));
        assertEquals(5, sequence.length());
        assertEquals("IDL:Point:1.0", sequence.content_type().id());

        TypeCode array = roundTrip(orb.create_array_tc(3, tc(TCKind.tk_short)));
        assertEquals(TCKind.tk_array, array.kind());
        assertEquals(3, array.length());
        assertEquals(TCKind.tk_short, array.content_type().kind());
    }

    /**
     * Same marker scheme as for TypeCodes, but write_any puts the TypeCode before the value, so
     * the marker also shows the value's length was read right.
     */
    static Any roundTrip(Any a) {
        CDRByteArrayOutputStream out = new CDRByteArrayOutputStream();
        out.write_any(a);
        out.write_long(4711);
        CDRInputStream in = (CDRInputStream) out.create_input_stream();
        Any back = in.read_any();
        assertEquals("what follows is read in place", 4711, in.read_long());
        return back;
    }

    @Test
    public void anysRoundTrip() throws Exception {
        // Characters beyond ASCII in the narrow string and beyond Latin-1 in the wide string test
        // the encodings of both string kinds; the TypeCode inside an Any tests the nested case.
        Any s = orb.create_any();
        s.insert_string("caf\u00e9");
        assertEquals("caf\u00e9", roundTrip(s).extract_string());
        Any w = orb.create_any();
        w.insert_wstring("\u00e9t\u00e9 \u20ac");
        assertEquals("\u00e9t\u00e9 \u20ac", roundTrip(w).extract_wstring());
        Any t = orb.create_any();
        t.insert_TypeCode(point());
        assertEquals("IDL:Point:1.0", roundTrip(t).extract_TypeCode().id());
    }

    /**
     * Unlike roundTrip, only the value is written, with no TypeCode; the new Any reads it back
     * using a's own type.
     */
    static Any viaStream(Any a) {
        CDRByteArrayOutputStream out = new CDRByteArrayOutputStream();
        a.write_value(out);
        Any back = orb.create_any();
        back.read_value(out.create_input_stream(), a.type());
        return back;
    }

    @Test
    public void dynStructAndDynSequenceToAndFromAny() throws Exception {
        // The test relies on each insert filling the current member and moving on to the next, so
        // x gets 7 and name gets p.
        DynStruct point = orb.create_dyn_struct(point());
        point.insert_long(7);
        point.insert_string("p");
        DynStruct again = orb.create_dyn_struct(point());
        again.from_any(viaStream(point.to_any()));
        assertEquals(7, again.get_members()[0].value.extract_long());
        assertEquals("p", again.get_members()[1].value.extract_string());

        // Bound 0 makes the sequence unbounded; the length is set to 3 before set_elements, and
        // element 2 holds 10 * 2 = 20, which the copy must give back.
        DynSequence longs = orb.create_dyn_sequence(orb.create_sequence_tc(0, tc(TCKind.tk_long)));
        Any[] values = new Any[3];
        for (int i = 0; i < values.length; i++) {
            values[i] = orb.create_any();
            values[i].insert_long(10 * i);
        }
        longs.length(3);
        longs.set_elements(values);
        DynSequence copy = orb.create_dyn_sequence(orb.create_sequence_tc(0, tc(TCKind.tk_long)));
        copy.from_any(viaStream(longs.to_any()));
        assertEquals(3, copy.length());
        assertEquals(20, copy.get_elements()[2].extract_long());
    }

    @Test
    public void anInsertedValueCanBeReadFromTheAnysStreamAndCopied() {
        Any a = orb.create_any();
        a.insert_long(7);
        assertEquals(7, a.create_input_stream().read_long());
        assertEquals(7, new CAny(a).extract_long());
        // The same ulong bytes are read under both tk_ulong and an enum TypeCode, since CDR
        // marshals an enum as its unsigned long ordinal.
        for (TypeCode type : new TypeCode[] { tc(TCKind.tk_ulong), orb.create_enum_tc("IDL:Color:1.0", "Color", new String[] { "red", "blue" }) }) {
            CDRByteArrayOutputStream out = new CDRByteArrayOutputStream();
            out.write_ulong(1);
            CAny received = new CAny(type);
            received.setInputStream(out.create_input_stream());
            assertEquals(1, received.extract_ulong());
            assertEquals("read once", 1, received.extract_ulong());
        }
        // For tk_any the stream holds a whole Any written by write_any, TypeCode and then value;
        // the second extract_any checks that this result is kept as well.
        CDRByteArrayOutputStream out = new CDRByteArrayOutputStream();
        out.write_any(a);
        CAny received = new CAny(tc(TCKind.tk_any));
        received.setInputStream(out.create_input_stream());
        assertEquals(7, received.extract_any().extract_long());
        assertEquals("read once", 7, received.extract_any().extract_long());
    }

    @Test
    public void anExceptionWithoutModuleOrHolderIsRead() {
        CDRByteArrayOutputStream out = new CDRByteArrayOutputStream();
        out.write_string("IDL:Oops:1.0");
        out.write_long(3);
        CAny oops = new CAny();
        oops.read_value(out.create_input_stream(), orb.create_exception_tc("IDL:Oops:1.0", "Oops",
            new StructMember[] { new StructMember("code", tc(TCKind.tk_long), null) }));
        assertEquals("IDL:Oops:1.0", oops.repoId);
    }

    @Test
    public void unsignedKindsGetTheJavaTypesOfTheirSize() throws Exception {
        assertEquals("long", worb.protocols.iiop.tc.TypeCodeHelper.typeName(tc(TCKind.tk_ulonglong)));
        assertEquals("short", worb.protocols.iiop.tc.TypeCodeHelper.typeName(tc(TCKind.tk_ushort)));
    }

    @Test
    public void dynAnysRefuseWhatDoesNotFit() throws Exception {
        DynArray array = orb.create_dyn_array(orb.create_array_tc(3, tc(TCKind.tk_short)));
        DynAny[] two = { orb.create_basic_dyn_any(tc(TCKind.tk_short)), orb.create_basic_dyn_any(tc(TCKind.tk_short)) };
        // Called on DynArrayImpl directly; 2 elements for an array of length 3 raise InvalidSeq.
        assertThrows(InvalidSeq.class, () -> ((DynArrayImpl) array).set_elements_as_dyn_any(two));
        DynAny anEnum = orb.create_dyn_enum(orb.create_enum_tc("IDL:Color:1.0", "Color", new String[] { "red", "blue" }));
        assertThrows(Invalid.class, () -> anEnum.assign(two[0]));
        DynStruct outer = orb.create_dyn_struct(orb.create_struct_tc("IDL:Outer:1.0", "Outer",
            new StructMember[] { new StructMember("a", tc(TCKind.tk_long), null), new StructMember("b", point(), null) }));
        DynStruct inner = orb.create_dyn_struct(point());
        inner.insert_long(7);
        inner.insert_string("p");
        Any one = orb.create_any();
        one.insert_long(1);
        outer.set_members(new NameValuePair[] { new NameValuePair("a", one), new NameValuePair("b", inner.to_any()) });
        // Swapped has a string and then a long, the reverse of Point, so its Any does not have the
        // TypeCode member b expects.
        DynStruct swapped = orb.create_dyn_struct(orb.create_struct_tc("IDL:Swapped:1.0", "Swapped",
            new StructMember[] { new StructMember("name", tc(TCKind.tk_string), null), new StructMember("x", tc(TCKind.tk_long), null) }));
        swapped.insert_string("s");
        swapped.insert_long(2);
        Any five = orb.create_any();
        five.insert_long(5);
        NameValuePair[] refused = { new NameValuePair("a", five), new NameValuePair("b", swapped.to_any()) };
        assertThrows(InvalidSeq.class, () -> outer.set_members(refused));
        assertEquals(1, outer.get_members()[0].value.extract_long());
    }
}
