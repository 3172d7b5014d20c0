/*
 * Checks the DOM that DOMParse builds, both from files and from SAX events fed by hand, then edits
 * that DOM and checks its error codes. parse() writes the text to a temporary file because
 * DOMParse reads from a path; a file that fails to parse gives null rather than a document.
 */
package com.renredex.freedom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;

import fr.fenlevo.koala.xml.xsl.DefaultErrorHandler;
import fr.fenlevo.koala.xml.xsl.util.DOMParse;

import org.junit.Test;
import org.w3c.dom.Attribute;
import org.w3c.dom.CharacterData;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;

/**
 * Parses files as the programs do, through DOMParse and Freedom's SAX driver.
 */
public class FreedomTest {

    static Document parse(String xml) throws Exception {
        File file = File.createTempFile("freedom", ".xml");
        file.deleteOnExit();
        Files.writeString(file.toPath(), xml);
        return new DOMParse(new DefaultErrorHandler()).parseFile(file.getPath());
    }

    @Test
    public void parsedTreeCanBeWalkedAndEdited() throws Exception {
        Document doc = parse("<?xml version=\"1.0\"?>\n<?keep this?>\n<ImplementationList>"
            + "<ImplementationItem kind=\"ns\"><name>Naming</name><pathList><path>a &amp; b</path></pathList></ImplementationItem>"
            + "</ImplementationList>");
        Element root = doc.getDocumentElement();
        assertEquals("ImplementationList", root.getTagName());
        // The processing instruction before the root element is the document's first child.
        ProcessingInstruction pi = (ProcessingInstruction) doc.getFirstChild();
        assertEquals("keep", pi.getTarget());
        Element item = (Element) root.getFirstChild();
        assertEquals("ns", item.getAttribute("kind"));
        assertEquals("Naming", ((CharacterData) item.getFirstChild().getFirstChild()).getData());
        Element path = (Element) doc.getElementsByTagName("path").item(0);
        assertSame(doc, path.getOwnerDocument());

        // The entity reference may split the text into several nodes; normalize merges them into
        // one node holding the decoded a & b.
        path.normalize();
        assertEquals(1, path.getChildNodes().getLength());
        assertEquals("a & b", ((CharacterData) path.getFirstChild()).getData());

        Element extra = doc.createElement("path");
        path.getParentNode().appendChild(extra);
        assertEquals(2, doc.getElementsByTagName("path").getLength());
        assertSame(doc, extra.getOwnerDocument());

        Attribute first = doc.createAttribute("kind");
        first.setValue("es");
        // setAttributeNode returns the attribute it replaced, so that attribute still holds the
        // old value ns.
        assertEquals("ns", item.setAttributeNode(first).getValue());
        assertEquals("es", item.getAttribute("kind"));
        assertEquals("#comment", doc.createComment("c").getNodeName());
        // A text node never has children, so its child list is empty.
        assertEquals(0, doc.createTextNode("abc").getChildNodes().getLength());
        Element from = doc.createElement("from");
        Element to = doc.createElement("to");
        Element moved = doc.createElement("moved");
        from.appendChild(moved);
        // Appending a node that already has a parent moves it: from loses the node and to becomes
        // its parent.
        to.appendChild(moved);
        assertEquals(0, from.getChildNodes().getLength());
        assertSame(to, moved.getParentNode());
    }

    @Test
    public void domParseBuildsATreeFromSaxEvents() throws Exception {
        DOMParse handler = new DOMParse(new DefaultErrorHandler());
        // Calls follow SAX order, and the finished tree is read from the handler's document field
        // after endDocument.
        handler.startDocument();
        handler.startElement("a", null);
        handler.characters("x".toCharArray(), 0, 1);
        handler.endElement("a");
        handler.endDocument();
        Element a = (Element) handler.document.getFirstChild();
        assertEquals("a", a.getTagName());
        assertEquals("x", ((CharacterData) a.getFirstChild()).getData());
    }

    @Test
    public void aDriverPropertyReadsBackAsItWasSet() {
        FreedomDriverSupport driver = new FreedomDriverSupport();
        // The property value may be any object, here a Class, and it comes back as the same
        // instance.
        driver.setProperty("sax.driver", com.microstar.xml.SAXDriver.class);
        assertSame(com.microstar.xml.SAXDriver.class, driver.getProperty("sax.driver"));
    }

    @Test
    public void malformedFileGivesNoDocument() throws Exception {
        // <b> is never closed, so parsing fails and parse returns null.
        assertNull(parse("<a><b></a>"));
    }

    @Test
    public void domExceptionsCarryTheirCodes() throws Exception {
        Document doc = parse("<a><b/><c/></a>");
        Element a = doc.getDocumentElement();
        Node b = a.getFirstChild();
        CharacterData text = doc.createTextNode("abc");
        // These are the DOM codes. 3 is HIERARCHY_REQUEST_ERR, because a text node takes no
        // children. 8 is NOT_FOUND_ERR, raised when the node to remove, or the reference node, is
        // not a child.
        assertCode(3, () -> text.appendChild(doc.createElement("x")));
        assertCode(8, () -> b.removeChild(a));
        assertCode(8, () -> a.insertBefore(doc.createElement("x"), doc.createElement("y")));
        // 1 is INDEX_SIZE_ERR, because offset 4 lies past the end of the three-char abc; the valid
        // delete then removes b at offset 1.
        assertCode(1, () -> text.deleteData(4, 1));
        text.deleteData(1, 1);
        assertEquals("ac", text.getData());
    }

    static void assertCode(int code, Runnable call) {
        try {
            call.run();
            // AssertionError is not a DOMException, so it escapes the catch and fails the test
            // whenever the call does not throw.
            throw new AssertionError("no DOMException");
        } catch (DOMException e) {
            assertEquals(code, e.code);
        }
    }
}
