package com.renredex.freedom;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A map of Nodes by their node names.
 **/
public final class FreedomNamedNodeMap extends Hashtable implements NamedNodeMap
{
    /**
     * values of the node map, keyed by node name.
     **/
    Hashtable vals = new Hashtable();

    /**
     * getLength is the number of items in the collection
     **/
    public int getLength()
    {
        // Nodes live in vals, not in the inherited Hashtable. Methods inherited from Hashtable see
        // an empty table unless they are used directly.
        return vals.size();
    }

    /**
     * getNamedItem returns the item stored under the given name,
     * or null if there is none.
     **/
     public Node getNamedItem(String name)
    {
        return (Node) vals.get(name);
    }


    /**
     * getSize returns the number of items in the collection.
     **/
    public int getSize()
    {
        return vals.size();
    }
    
    
    /**
     * 'item' returns the item found at the given
     * index number, and is expected to be zero-indexed.
     **/
    public Node item(int index)
    {
        // An out-of-range index returns null instead of throwing.
        if (index < 0 || index >= vals.size())
        {
            return null;
        }
        int p = index;
        // Order follows Hashtable enumeration, which is not insertion order and can change as
        // entries come and go. Reaching an index walks that many entries.
        Enumeration e = vals.elements();
        while (p-- > 0)
        {
            e.nextElement();
        }
        return (Node) e.nextElement();
    }


    /**
     * removeNamedItem removes the named item from the map and returns it.
     **/
     public Node removeNamedItem(String name)
    {
        Node node = getNamedItem(name);
        if (node != null)
        {
            vals.remove(name);
        }
        else
        {
            // An unknown name throws instead of returning null.
            throw new IWTDOMException(8);
        }
        return node;
    }


    /**
     * setNamedItem puts the specified item into the named node map.
     * If the item already exists, it will simply be overwritten; the
     * previous item is returned.
     **/
    public Node setNamedItem(Node node)
    {        
        // Items are keyed by getNodeName, so a node with a null name makes the Hashtable throw.
        Node ret = getNamedItem(node.getNodeName());
        if (ret != null)
        {
            vals.remove(node.getNodeName());
        }
        vals.put(node.getNodeName(), node);
        // Returns the node that was replaced, or null for a new name.
        return ret;
        
    }
}
