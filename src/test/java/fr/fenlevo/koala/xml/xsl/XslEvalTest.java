/*
 * Runs XSL transforms on small inline documents and on the sample files, checking rule choice,
 * pattern forms, numbering, built-in rules and error reports. transform() parses the document and
 * a stylesheet built from the given templates, and XslEval writes the result into a byte buffer
 * during construction. Main and XMLHandler instead write to xsl.out in the working directory,
 * which is deleted after every test.
 */
package fr.fenlevo.koala.xml.xsl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import fr.fenlevo.koala.xml.xsl.util.DOMParse;

import org.junit.After;
import org.junit.Test;
import org.w3c.dom.Document;

public class XslEvalTest {

    static final String WWW = "config/protocols/http/WWW/";

    /**
     * JUnit creates a new instance for each test, so the collected messages start empty every
     * time.
     */
    DefaultErrorHandler errors = new DefaultErrorHandler();

    @After
    public void removeOutput() {
        new File("xsl.out").delete();
    }

    Document parse(String xml) throws Exception {
        File file = File.createTempFile("xsl", ".xml");
        file.deleteOnExit();
        Files.writeString(file.toPath(), xml);
        return new DOMParse(errors).parseFile(file.getPath());
    }

    String transform(String xml, String templates) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Templates are wrapped in a stylesheet element that uses the WD-xsl namespace.
        new XslEval(parse(xml), parse("<xsl:stylesheet xmlns:xsl=\"http://www.w3.org/TR/WD-xsl\">" + templates
                                      + "</xsl:stylesheet>"), out, errors);
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void mainWritesTheTransformToXslOut() throws Exception {
        // The paths are relative, so the test must run from the project root.
        Main.main(new String[] { "-r", WWW + "book.xsl", WWW + "book.xml" });
        String out = Files.readString(Path.of("xsl.out"));
        assertTrue(out, out.startsWith("<html><head><title>worb</title></head><body><h1>worb</h1>"
                                       + "<ul><li>The HTTP side</li><li>The ORB</li></ul><h2>I. The HTTP side</h2>"));
        assertTrue(out, out.contains("<p>2.b Events</p>"));
    }

    @Test
    public void xmlHandlerMainDoesTheSame() throws Exception {
        worb.protocols.http.XMLHandler.main(new String[] { "-r", WWW + "default.xsl", WWW + "notes.xml" });
        assertTrue(Files.readString(Path.of("xsl.out")).contains("<p>2) Every <i>java</i> command"));
    }

    @Test
    public void missingOrBrokenStylesheetWritesNothing() throws Exception {
        File broken = File.createTempFile("broken", ".xsl");
        broken.deleteOnExit();
        Files.writeString(broken.toPath(), "<xsl:stylesheet><xsl:template></xsl:stylesheet>");
        // A stylesheet that does not parse and one that does not exist must each stop Main before
        // it creates xsl.out.
        Main.main(new String[] { "-r", broken.getPath(), WWW + "book.xml" });
        Main.main(new String[] { "-r", WWW + "nothing.xsl", WWW + "book.xml" });
        assertFalse(new File("xsl.out").exists());
    }

    @Test
    public void rulesAreChosenByPriorityThenPosition() throws Exception {
        String xml = "<a><b/><c/><d/></a>";
        // b matches *, the priority -1 rule and a/b, and a/b wins. c matches only *. d has two
        // equal rules, and the later one wins, giving B*D.
        assertEquals("<r>B*D</r>", transform(xml,
            "<xsl:template match=\"a\"><r><xsl:apply-templates/></r></xsl:template>"
            + "<xsl:template match=\"*\">*</xsl:template>"
            + "<xsl:template match=\"b\" priority=\"-1\">low</xsl:template>"
            + "<xsl:template match=\"a/b\">B</xsl:template>"
            + "<xsl:template match=\"d\">first</xsl:template>"
            + "<xsl:template match=\"d\">D</xsl:template>"));
    }

    @Test
    public void patternsMatchNamesPathsAttributesTextAndUnions() throws Exception {
        String xml = "<a x=\"1\"><b>t</b><c><b>u</b></c></a>";
        // The union selects @x, b and c in document order. The a/b rule wraps b in t, and b's text
        // matches a/b/text(). c has no rule, so the built-in rule descends to its b, which matches
        // c/b.
        assertEquals("[1]<t>(t)</t>{u}", transform(xml,
            "<xsl:template match=\"/a\"><xsl:apply-templates select=\"@x|b|c\"/></xsl:template>"
            + "<xsl:template match=\"@x\">[<xsl:value-of select=\".\"/>]</xsl:template>"
            + "<xsl:template match=\"/a/b\"><t><xsl:apply-templates/></t></xsl:template>"
            + "<xsl:template match=\"a/b/text()\">(<xsl:value-of/>)</xsl:template>"
            + "<xsl:template match=\"c/b | c/x\">{<xsl:value-of select=\"text()\"/>}</xsl:template>"));
    }

    @Test
    public void forEachAndValueOfAttributesAndElements() throws Exception {
        String xml = "<list><i n=\"1\">one <b>1</b></i><i n=\"2\">two</i></list>";
        // value-of with . gives all descendant text, so the first item reads "one 1"; the n
        // attribute is copied literally as x.
        assertEquals("<ol><li n=\"x\">1:one 1</li><li n=\"x\">2:two</li></ol>", transform(xml,
            "<xsl:template match=\"list\"><ol><xsl:for-each select=\"i\">"
            + "<li n=\"x\"><xsl:value-of select=\"@n\"/>:<xsl:value-of select=\".\"/></li>"
            + "</xsl:for-each></ol></xsl:template>"));
    }

    @Test
    public void numberSingleMultiAndAny() throws Exception {
        String xml = "<doc><ch><s/><s/></ch><ch><s/></ch></doc>";
        String numbers = "<xsl:template match=\"s\">[<xsl:number format=\"a\"/>|<xsl:number level=\"multi\" count=\"ch|s\" format=\"I.1\"/>"
            + "|<xsl:number level=\"any\" format=\"(1)\"/>]</xsl:template>";
        // format a counts s among its siblings: a, b, then a again in the second ch. multi counts
        // each ch and then its s: I.1, I.2, II.1. any counts every s so far in the document: 1, 2,
        // 3.
        assertEquals("[a|I.1|(1)][b|I.2|(2)][a|II.1|(3)]", transform(xml, numbers));
    }

    @Test
    public void builtInRulesCopyTextAndTextInstructionKeepsSpaces() throws Exception {
        // With no templates, the built-in rules output all the text; xsl:text keeps a
        // whitespace-only run, and < is escaped again on output.
        assertEquals("one two", transform("<a>one <b>two</b></a>", ""));
        assertEquals(" - <x/>", transform("<a/>", "<xsl:template match=\"a\"><xsl:text> - </xsl:text><x/></xsl:template>"));
        assertEquals("a&lt;b", transform("<a>a&lt;b</a>", ""));
    }

    @Test
    public void badPatternsAndInstructionsAreReported() throws Exception {
        // The bad pattern, the unparsable select and the unknown instruction are each reported and
        // skipped, so the remaining value-of still outputs t.
        assertEquals("t", transform("<a>t</a>",
            "<xsl:template match=\"a//b\">x</xsl:template><xsl:template match=\"a\"><xsl:apply-templates select=\"b[1]\"/>"
            + "<xsl:foo/><xsl:value-of select=\"text()\"/></xsl:template>"));
        String reported = String.join("\n", errors.messages);
        assertTrue(reported, reported.contains("pattern \"a//b\" does not parse"));
        assertTrue(reported, reported.contains("pattern \"b[1]\" does not parse"));
        assertTrue(reported, reported.contains("xsl:foo is not an instruction"));
    }
}
