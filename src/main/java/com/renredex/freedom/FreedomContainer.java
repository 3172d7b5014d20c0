package com.renredex.freedom;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A FreedomContainer is an abstract base class used by other classes that can
 * possibly have children.
 **/
public abstract class FreedomContainer extends FreedomComponent
{
    /**
     * This is a vector of this component's children.
     **/
    FreedomNodeList list;
    
    
    /**
     * Constructs a FreedomContainer of a given type.
     **/
    public FreedomContainer(short type)
    {
        // The child list is created lazily and stays null until a child is added or getChildNodes
        // is called. Methods reading it must allow for null.
        super(type);
    }

    
    /**
     * Adds the node as the last child, makes this its parent and gives it
     * this container's owner document. Returns the same Node.
     **/
    public Node appendChild(Node node)
    {
        if (list == null)
        {
            list = new FreedomNodeList();
        }
        // The node must be a FreedomComponent for the two casts below. The owner document is
        // copied from this container at the time it is appended. A node that belongs to a
        // container leaves it first.
        if (node.getParentNode() != null)
        {
            node.getParentNode().removeChild(node);
        }
        list.addElement(node);
        ((FreedomComponent) node).parent = this;
        ((FreedomComponent) node).setOwnerDocument(getOwnerDocument());
        return node;
    }

    
    /**
     * Cloning is not supported; null is returned.
     **/
    public Node cloneNode(boolean deep)
    {
        return null;
    }
    
    
    /**
     * Returns true if this container is equal to that. Not yet implemented.
     **/
    public boolean equals(Node that, boolean shallow)
    {
        return true;
    }


    /**
     * getChildNodes returns the list of child nodes, creating it if needed.
     **/
    public NodeList getChildNodes()
    {
        if (list == null)
        {
            list = new FreedomNodeList();
        }
        return list;
    }
    
    
    /**
     * getFirstChild returns the first child under this.
     **/
    public Node getFirstChild()
    {
        return (list != null ? (Node)list.firstElement() : null);
    }
   
   
    /**
     * getLastChild returns the last child of this node.
     **/
    public Node getLastChild()
    {
        return (list != null ? (Node)list.lastElement() : null);
    }
   
   
    /**
     * hasChildNodes returns true/false, depending on whether this
     * container has any Child nodes.
     **/
    public boolean hasChildNodes()
    {
        return (list != null ? list.size() > 0 : false);
    }


    /**
     * This function inserts a node 'newChild' before the reference child
     * node 'refChild', or at the end if 'refChild' is null.
     **/
    public Node insertBefore(Node newChild, Node refChild) throws DOMException
    {
        if (list == null)
        {
            list = new FreedomNodeList();
        }
        if (refChild != null)
        {
            // Ownership is judged by the child's parent field. The new child takes the reference
            // child's index, which shifts it and later children one place right.
            if (refChild.getParentNode() == this)
            {
                list.insertElementAt(newChild, list.indexOf(refChild));
            }
            else
            {
                throw new IWTDOMException(8);
            }
        }
        else
        {
            list.addElement(newChild);
        }
        ((FreedomComponent)newChild).parent = this;
        ((FreedomComponent)newChild).setOwnerDocument(getOwnerDocument());
        return newChild;
    }
    
    
    /**
     * nextChild is a convenience function for finding a child's next sibling
     **/
    Node nextChild(Node child)
    {
        // For the last child the index becomes size(), which item maps to null.
        return list.item(list.indexOf(child) + 1);
    }
    
    
    /**
     * prevChild is a convenience function for finding a child's previous sibling
     **/
    Node prevChild(Node child)
    {
        // For the first child the index becomes -1, which item maps to null.
        return list.item(list.indexOf(child) - 1);
    }


    /**
     * This removes the target Node child from the calling Node and returns it.
     **/
    public Node removeChild(Node child) throws DOMException
    {
        // A null child is rejected the same way as a node belonging to another parent.
        if (child != null && child.getParentNode() == this)
        {
            list.removeElement(child);
            ((FreedomComponent)child).parent = null;
            return child;
        }
        else
        {
            throw new IWTDOMException(8);
        }
    }
    
    
    /**
     * This replaces the specified oldChild with the specified newChild for
     * the current Node.
     **/
    public Node replaceChild(Node newChild, Node oldChild) throws DOMException
    {
        if (oldChild == null || oldChild.getParentNode() != this)
        {
            throw new IWTDOMException(8);
        }
        // newChild takes oldChild's exact position. The detached oldChild is returned, as DOM's
        // replaceChild expects.
        list.setElementAt(newChild, list.indexOf(oldChild));
        ((FreedomComponent)newChild).parent = this;
        ((FreedomComponent)newChild).setOwnerDocument(getOwnerDocument());
        ((FreedomComponent)oldChild).parent = null;
        return oldChild;
    }
}
