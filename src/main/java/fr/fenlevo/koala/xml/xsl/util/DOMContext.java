/*
 * Tracks an insertion point while a DOM tree is built: add attaches nodes under the current node,
 * enter moves down into a node, and leave climbs back to its parent but never above the document.
 * It starts at the document itself.
 */
package fr.fenlevo.koala.xml.xsl.util;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DOMContext {

    protected Document document;
    protected Node current ;

    public DOMContext(Document doc) {
        document = doc;
        current = doc;
    }

    public void add(Element elem) throws DOMException {
        if (current != null) {
            // A parentless current node, such as the document at the start, sends the element to
            // the end of the document's children instead.
            if (current.getParentNode() != null) {
                current.appendChild(elem);
            } else {
                document.insertBefore(elem, null);
            }
        }
    }

    public void add(Node node) throws DOMException {
        if (current != null) {
            current.appendChild(node);
        }
    }

    public void enter(Node node) {
        current = node;
    }

    public Document getDocument() {
        return document;
    }

    public void leave() {
        if (current != null) {
            if (current.getNodeType() != Node.DOCUMENT_NODE) {
                current = current.getParentNode();
            }
        }
    }
}
