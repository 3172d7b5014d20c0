/*
 * Ordered, indexed sequence of nodes with a length.
 */
package org.w3c.dom;

public interface NodeList {

    public Node
    item(int index);

    public int
    getLength();
}
