/*
 * Collection of nodes looked up by name or by position, where setNamedItem and removeNamedItem
 * change the named entries.
 */
package org.w3c.dom;

public interface NamedNodeMap {

    public Node
    getNamedItem(String name);

    /**
     * Returns the node this one replaced, or null.
     */
    public Node
    setNamedItem(Node arg)
        throws DOMException;

    public Node
    removeNamedItem(String name)
        throws DOMException;

    public Node
    item(int index);

    public int
    getLength();
}
