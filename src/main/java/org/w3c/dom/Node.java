/*
 * Core DOM node contract: type constants and tree navigation through parent, child and sibling
 * links. It also covers edits that insert, replace, remove or append children, and cloning. Edits
 * may throw the unchecked DOMException, so callers see no checked exceptions here.
 */
package org.w3c.dom;

public interface Node {

    /**
     * The node types, as getNodeType() answers them.
     */
    public static final short ELEMENT_NODE = 1;
    public static final short ATTRIBUTE_NODE = 2;
    public static final short TEXT_NODE = 3;
    public static final short CDATA_SECTION_NODE = 4;
    public static final short ENTITY_REFERENCE_NODE = 5;
    public static final short ENTITY_NODE = 6;
    public static final short PROCESSING_INSTRUCTION_NODE = 7;
    public static final short COMMENT_NODE = 8;
    public static final short DOCUMENT_NODE = 9;
    public static final short DOCUMENT_TYPE_NODE = 10;
    public static final short DOCUMENT_FRAGMENT_NODE = 11;
    public static final short NOTATION_NODE = 12;

    public String
    getNodeName();

    public String
    getNodeValue();

    public void
    setNodeValue(String nodeValue);

    public short
    getNodeType();

    public Node
    getParentNode();

    public NodeList
    getChildNodes();

    public Node
    getFirstChild();

    public Node
    getLastChild();

    public Node
    getPreviousSibling();

    public Node
    getNextSibling();

    public NamedNodeMap
    getAttributes();

    public Document
    getOwnerDocument();

    /**
     * In standard DOM a null refChild inserts at the end, like appendChild.
     */
    public Node
    insertBefore(Node newChild, Node refChild)
        throws DOMException;

    public Node
    replaceChild(Node newChild, Node oldChild)
        throws DOMException;

    /**
     * Returns the removed node, which the caller then owns outside the tree.
     */
    public Node
    removeChild(Node oldChild)
        throws DOMException;

    public Node
    appendChild(Node newChild)
        throws DOMException;

    public boolean
    hasChildNodes();

    /**
     * With deep true the whole subtree is copied; with false only this node is.
     */
    public Node
    cloneNode(boolean deep);
}
