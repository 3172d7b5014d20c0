/*
 * Keeps nodes in a Vector, in the order they were added, and answers NodeList length and index
 * queries for child lists and search results.
 */
package com.renredex.freedom;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A Vector of Nodes is needed to support NodeList.
 **/
public final class FreedomNodeList extends Vector implements NodeList
{
    public int getLength()
    {
        return size();
    }
    
    
    public int getSize()
    {
        return size();
    }
    
    
    public Node item(int index)
    {
        // An index outside the list gives null instead of an exception, so sibling lookups past
        // either end, such as item(-1), end as null.
        return (index < 0 || index >= size() ? null : (Node)elementAt(index));
    }
}
