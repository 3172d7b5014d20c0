/*
 * Walks interface repository definitions recursively and prints them as IDL text, with each
 * nesting level indented two more spaces. printContained dispatches on the definition kind.
 * Modules recurse into their contents. Structs, unions and typedefs are printed from the TypeCode
 * in the definition's description, and printMembers writes one line per member. A BadKind or
 * Bounds raised by those TypeCode calls is caught for that one definition and printed as a
 * comment, so the definitions after it in the enclosing module still print.
 */
import java.io.PrintStream;

import org.omg.CORBA.Contained;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.ModuleDefHelper;
import org.omg.CORBA.Repository;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeDescriptionHelper;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;

import worb.protocols.iiop.tc.TypeCodeHelper;

/**
 * Prints the IDL of definitions of an interface repository: a module with its contents, a struct,
 * a union (its members; labels are not kept in the TypeCode) and a typedef. Anything else is
 * printed as a comment.
 */
public class IdlWriter {

    PrintStream out;

    Repository repository;

    public IdlWriter(PrintStream out, Repository repository) {
	this.out = out;
	this.repository = repository;
    }

    /**
     * Builds the indent from spaces one at a time; an indent of zero or less adds none.
     */
    void line(int indent, String text) {
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < indent; i++)
	    sb.append(' ');
	out.println(sb.append(text).toString());
    }

    public void printContained(Contained c, int indent) {
	try {
	    switch (c.def_kind().value()) {
	    case DefinitionKind._dk_Module: {
		line(indent, "module " + c.name() + " {");
		// Asks for every kind of definition the module contains; each is printed two spaces
		// deeper, inside the module's braces.
		Contained[] contents = ModuleDefHelper.narrow(c).contents(DefinitionKind.dk_all, true);
		for (int i = 0; i < contents.length; i++)
		    printContained(contents[i], indent + 2);
		line(indent, "};");
		break;
	    }
	    case DefinitionKind._dk_Struct: {
		// The description's value is an Any holding a TypeDescription, whose type is the TypeCode
		// that printMembers reads.
		TypeCode t = TypeDescriptionHelper.extract(c.describe().value).type;
		line(indent, "struct " + c.name() + " {");
		printMembers(t, indent + 2);
		line(indent, "};");
		break;
	    }
	    case DefinitionKind._dk_Union: {
		TypeCode t = TypeDescriptionHelper.extract(c.describe().value).type;
		// The header names the discriminator's type as given by TypeCodeHelper.IDLtypeName; the
		// branches follow as plain member lines.
		line(indent, "union " + c.name() + " switch (" + TypeCodeHelper.IDLtypeName(t.discriminator_type()) + ") {");
		printMembers(t, indent + 2);
		line(indent, "};");
		break;
	    }
	    case DefinitionKind._dk_Alias: {
		TypeCode t = TypeDescriptionHelper.extract(c.describe().value).type;
		// For an alias the content type is the type being renamed, so this prints its IDL name
		// before the new name.
		line(indent, "typedef " + TypeCodeHelper.IDLtypeName(t.content_type()) + " " + c.name() + ";");
		break;
	    }
	    default:
		// Prints the numeric kind so that skipped definitions still show up in the output.
		line(indent, "// " + c.name() + ": definition kind " + c.def_kind().value() + " is not printed");
	    }
	} catch (BadKind e) {
	    line(indent, "// " + c.name() + ": " + e);
	} catch (Bounds e) {
	    line(indent, "// " + c.name() + ": " + e);
	}
    }

    void printMembers(TypeCode t, int indent) throws BadKind, Bounds {
	// Members come out in TypeCode index order, each as its type name followed by its member name.
	for (int i = 0; i < t.member_count(); i++)
	    line(indent, TypeCodeHelper.IDLtypeName(t.member_type(i)) + " " + t.member_name(i) + ";");
    }
}
