package com.renredex.freedom;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A FreedomComponent is an abstract class meant to be used as a base class for
 * actual XML-related components.
 **/
public abstract class FreedomComponent implements Node, NodeList
{
    /**
     * The type of node represented by this object.
     **/
    short type;
    
    
    /**
     * This object's parent, if it has one.
     **/
    FreedomContainer parent;
    
    
    /**
     * The Document that owns this component, which is probably the Document
     * created by Freedom, but not necessarily.
     **/
    Document doc;
    
    
    /**
     * Name and value of the component; implementations may keep their own.
     **/
    String name;
    /**
     * Subclasses that keep their own name or value also override the accessors, so these fields
     * may be left null for them.
     */
    String value;
    

    /**
     * FreedomComponent objects store the type of node they represent.
     **/
    public FreedomComponent(short type)
    {
        // The type is fixed at construction and has no setter.
        this.type = type;
    }
    

    /**
     * FreedomComponent objects cannot have children, so appendChild is
     * unsupported and throws a hierarchy request error unless overridden.
     **/
    public Node appendChild(Node newChild)
    {
        // FreedomContainer overrides this and the other child mutators. Childless subclasses keep
        // this behavior.
        throw new IWTDOMException(3);
    }
    

    /**
     * Cloning is not supported; null is returned.
     **/
    public Node cloneNode(boolean deep)
    {
        return null;
    }
    
    
    /**
     * Always returns true unless an override returns something else.
     **/
    public boolean equals(Node that, boolean shallow)
    {
        return true;
    }


    /**
     * getAttributes returns the attributes of this node. A generic
     * component has none, so null is returned.
     **/
    public NamedNodeMap getAttributes()
    {
        return null;
    }


    /**
     * getChildNodes returns a NodeList. Generic FreedomComponents have no
     * children, so this returns an empty list.
     **/
    public NodeList getChildNodes()
    {
        // Not this: text and comment nodes answer getLength with the length of their data.
        return new FreedomNodeList();
    }
    
    
    /**
     * getFirstChild returns the first child under this. Generic
     * components have no children, so null is returned.
     **/
    public Node getFirstChild()
    {
        return null;
    }
   
   
    /**
     * getLastChild returns the last child of this node. For generic Freedom
     * components, there are no children.
     **/
    public Node getLastChild()
    {
        return null;
    }
   
   
    /**
     * getLength returns the number of children of the calling object.
     * For generic Freedom components, there can be no children.
     **/
    public int getLength()
    {
        return 0;
    }
    
    
    /**
     * getNextSibling returns the sibling under this object's parent
     * that occurs directly 'after' this object.
     **/
    public Node getNextSibling()
    {
        // Sibling lookups go through the parent's child list, so a component without a parent has
        // no siblings.
        return (parent != null ? parent.nextChild(this) : null);
    }
    

    /**
     * This returns a string for the type of node. It has to be overridden
     * in implementations.
     **/
    public abstract String getNodeName();


    /**
     * This returns the type of node this FreedomComponent represents.
     **/
    public short getNodeType()
    {
        return type;
    }
    

    /**
     * This gets the value of a given node.
     **/
    public String getNodeValue()
    {
        return value;
    }


    /**
     * getOwnerDocument returns the document this component belongs to.
     **/
    public Document getOwnerDocument()
    {
        // doc stays null until setOwnerDocument is called. FreedomContainer.appendChild does this
        // for each child it adds.
        return doc;
    }
    
    
    /**
     * getParentNode returns the parent node of this component, or null.
     **/
    public Node getParentNode()
    {
        return parent;
    }


    /**
     * getPreviousSibling returns the sibling under this object's parent
     * that occurs directly 'before' this object, or null without a parent.
     **/
    public Node getPreviousSibling()
    {
        return (parent != null ? parent.prevChild(this) : null);
    }


    /**
     * getSize returns the number of children.
     * Generic FreedomComponent objects cannot have children, so this
     * object is size zero.
     **/
    public int getSize()
    {
       // getSize mirrors getLength.
       return 0;
    }


    /**
     * hasChildNodes returns true/false, depending on whether this
     * component has any Child nodes. Since a generic FreedomComponent
     * has no children, it always returns false.
     **/
    public boolean hasChildNodes()
    {
        return false;
    }


    /**
     * Generic FreedomComponents have no children, so this throws a
     * hierarchy request error unless overridden.
     **/
    public Node insertBefore(Node newChild, Node refChild)
        throws DOMException
    {
        throw new IWTDOMException(3);
    }


    /**
     * Returns the child at the given index. This is a FreedomComponent,
     * so there are no children. Thus, null is returned unless this is
     * overridden.
     **/
    public Node item(int index)
    {
        return null;
    }


    /**
     * Generic FreedomComponents have no children, so this throws a
     * hierarchy request error unless overridden.
     **/
    public Node removeChild(Node oldChild)
        throws DOMException
    {
        throw new IWTDOMException(3);
    }
    

    /**
     * Generic FreedomComponents have no children, so this throws a
     * hierarchy request error unless overridden.
     **/
    public Node replaceChild(Node newChild, Node oldChild)
        throws DOMException
    {
        throw new IWTDOMException(3);
    }


    /**
     * This sets the value of the node.
     **/
    public void setNodeValue(String nodeValue)
    {
        // Subclasses that store their data elsewhere override this too, so value may not hold
        // their data.
        this.value = nodeValue;
    }


    /**
     * This sets the document that owns this FreedomComponent.
     **/
    public void setOwnerDocument(Document document)
    {
        this.doc = document;
    }
    
}
