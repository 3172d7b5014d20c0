/*
 * Wraps the JDK's default XMLReader as a SAX1 Parser; the real SAXDriver parses with its own code.
 */
package com.microstar.xml;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLReaderAdapter;

/**
 * Stand-in for the SAX1 parser the code names (no registry serves it): a SAX1 Parser that hands
 * on to the JDK's own parser.
 */
public class SAXDriver extends XMLReaderAdapter {

    public SAXDriver() throws SAXException {
    }
}
