/*
 * Turns SAX 1 events into a DOM tree. startDocument creates a fresh document and DOMContext,
 * startElement adds an element and enters it, text and processing instructions go under the
 * current node, and endElement climbs back out. The parser and document classes are loaded by name
 * through reflection, from system properties read once in the static block. parseFile is a
 * separate path that hands the source to a Freedom object set up with the SAX driver name.
 * startDocument must run before any other callback, since they all use the document and context it
 * creates.
 */
package fr.fenlevo.koala.xml.xsl.util;

import com.renredex.freedom.Freedom;

import fr.fenlevo.koala.xml.xsl.XSLErrorHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;
import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;

/**
 * Builds a DOM document from SAX events.  The names of the SAX driver
 * and of the DOM implementation are taken from the Java properties
 * "org.xml.sax.parser" and "org.w3c.domImplementation", with built-in
 * defaults when these are not set.
 * <P> NOTE: This class implements DocumentHandler and keeps track of the
 * current node while building the tree.  Subclasses overriding these
 * methods <I> MUST </I> be sure to invoke these superclass
 * implementations, e.g.
 *
 * <OL>
 * <LI> MyDOMParse extends DOMParse
 * <LI> public void startElement(String name, AttributeList atts) {
 * <LI>     doSomeMyStuff();
 * <LI>     super.startElement(name, atts);
 * <LI> }
 * </OL>
 *
 */
public class DOMParse implements DocumentHandler {

    public Parser parser = null;
    public Document document = null;
    public XSLErrorHandler saxError;
    DOMContext context;

    /**
     * Read once when the class loads; later changes to the properties have no effect.
     */
    private static String saxDriver;
    private static String domDriver;

    static{
        saxDriver = System.getProperty("org.xml.sax.parser");
        if(saxDriver==null) saxDriver = "com.microstar.xml.SAXDriver";

        domDriver = System.getProperty("org.w3c.domImplementation");
        if(domDriver==null) domDriver = "com.renredex.freedom.FreedomDocument" ;
    }

    public DOMParse(XSLErrorHandler e) {
        saxError = e;
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        // Each call makes its own text node, so text split over several calls stays in several
        // adjacent nodes.
        Text text = document.createTextNode(new String(ch,start,length));
        context.add(text);
    }

    /**
     * Maps a source to an InputSource: a String is parsed as XML text itself, not as a path; a URL
     * or any other object becomes a system id from its string form; null yields null.
     */
    protected InputSource createInputSource(Object source) {
        InputSource is = null;
        if (source instanceof InputSource) {
            is = (InputSource) source;
        }
        else if (source instanceof InputStream) {
            is = new InputSource ((InputStream) source);
        }
        else if (source instanceof URL) {
            is = new InputSource (((URL) source).toString());
        }
        else if (source instanceof Reader) {
            is = new InputSource ((Reader) source);
        }
        else if (source instanceof String) {        // source should be an XML string
            is = new InputSource (new StringReader ((String) source));
        }
        else if (source != null) {
            is = new InputSource (source.toString());
        }
        return is ;
    }

    /**
     * Any failure, including the type checks below, is only printed, so parser and document keep
     * their previous values, which are null on first use.
     */
    private void createInstance() {
        try {
            Class saxClass = Class.forName(saxDriver);
            Class domClass = Class.forName(domDriver);

            Object saxObject= saxClass.newInstance();
            Object domObject= domClass.newInstance();

            if(!(saxObject instanceof Parser)) {
                throw new IllegalArgumentException("SAX driver named "+
                saxDriver+" does not support SAX Parser interface");
            }
            parser = (Parser) saxObject;

            if(!(domObject instanceof Document)) {
                throw new IllegalArgumentException("DOM driver named "+
                domDriver+
                " does not support DOM interface");
            }
            document = (Document) domObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to a file path when str is not a URL, e.g. "data/a.xml" becomes a file URL of its
     * canonical absolute path; getCanonicalPath may throw IOException.
     */
    public URL createURL(String str) throws IOException {
        URL url=null;
        try{
            url = new URL(str);
        }catch(MalformedURLException mue){
            File file = new File(str);
            url = new URL("file",null,-1,file.getCanonicalPath());
        }
        return url;
    }

    public void endDocument() throws SAXException {
    }

    public void endElement(String name) throws SAXException {
        context.leave();
    }

    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        Text text = document.createTextNode(new String(ch,start,length));
        context.add(text);
    }

    /**
     * Returns what the Freedom object's openDocument gives for source; createInstance still
     * refreshes parser and document first.
     */
    public Document parseFile(Object source) throws Exception{
        createInstance();
        Freedom freedom = new com.renredex.freedom.Freedom("com.renredex.freedom.SAXDriver");
        freedom.setProperty("sax.driver",saxDriver);
        return freedom.openDocument(source);
    }

    public void processingInstruction(String endTarget, String data) 
	throws SAXException {
    	ProcessingInstruction pi;
	// The parameter endTarget is used as the instruction's target.
	pi = document.createProcessingInstruction(endTarget , data);
	context.add(pi);
    }

    public void setDocumentLocator(Locator locator) {
    }

    public void startDocument() throws SAXException {
        // a new document, and the context that follows the current node while it is built
        createInstance();
        context = new DOMContext(document);
    }

    public void startElement(String name, AttributeList atts)
            throws SAXException {
        // Attributes are copied in list order, and a repeated name overwrites the earlier value.
        Element element = document.createElement(name);
        if (atts != null) {
            int length = atts.getLength();
            for (int i = 0; i < length; i++) {
                element.setAttribute(atts.getName(i), atts.getValue(i));
            }
        }
        // add must come before enter so the element goes under its parent rather than under
        // itself; the matching endElement's leave returns to that parent.
        context.add(element);
        context.enter(element);
    }
}
