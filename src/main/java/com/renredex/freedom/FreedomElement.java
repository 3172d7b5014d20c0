package com.renredex.freedom;

import org.w3c.dom.Attribute;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * A FreedomElement holds data for elements, usually under a given tag.
 **/
public class FreedomElement extends FreedomContainer implements Element
{
    /**
     * The name of the element.
     **/
    String name;
    
    
    /**
     * The attributes of this element; created when the first one is set.
     **/
    FreedomNamedNodeMap attributes = null;
    
    
    /**
     * Constructs an element with the given name and no children.
     **/
    public FreedomElement(String name)
    {
        // Type 1 is the value findElementsByTagName tests to recognize elements.
        super((short) 1);

        this.name = name;
    }
    

    /**
     * private version of getElementsByTagName which puts its retrieved
     * elements into the list you provide.  Recursion is used; we look
     * at all the element children of the node we're searching in, and
     * then at all their children, and so on (a preorder walk).
     * A null name matches every element.
     **/
    void findElementsByTagName(String name, FreedomNodeList list)
    {
        // A leaf element returns at once and adds nothing to the list.
        if (! hasChildNodes())
        {
            return;
        }
        for (Node child = getFirstChild(); child != null;
            child = child.getNextSibling())
        {
            // Names match ignoring case, so "Item" also finds "item". Any node of type 1 must be a
            // FreedomElement for the cast below.
            if (child.getNodeType() == 1)
            {
                // Each element is added before its descendants, giving document order.
                if (name == null
                 || ((Element) child).getTagName().equalsIgnoreCase(name))
                {
                    list.addElement(child);
                }
                ((FreedomElement) child).findElementsByTagName(name, list);
            }
        }
    }

    
    /**
     * getAttribute finds the attribute that's being requested, and it returns
     * its value. If the attribute isn't found, you get null.
     **/
    public String getAttribute(String name)
    {
        if (attributes == null)
        {
            return null;
        }
        else
        {
            Node getVal = attributes.getNamedItem(name);
            return (getVal != null ? getVal.getNodeValue() : null);
        }
    }
    
    
    /**
     * getAttributeNode is the Attribute interface's member of getAttribute(),
     * where, instead of getting a value, you are actually getting an entire
     * attribute element.
     **/
    public Attribute getAttributeNode(String getName)
    {
        return (attributes != null ? (Attribute)attributes.getNamedItem(getName) : null);
    }

    
    /**
     * getAttributes returns the attributes of this element, or null if none
     * were set.
     **/
    public NamedNodeMap getAttributes()
    {
        return attributes;
    }

    /**
     * getElementsByTagName returns the elements below this one with the
     * given tag name; "*" matches all elements.
     **/
    public NodeList getElementsByTagName(String tagName)
    {
        FreedomNodeList list = new FreedomNodeList();
        // Both "*" and a null tagName become null, which matches every element.
        findElementsByTagName(("*".equals(tagName) ? null : tagName), list);
        return list;
    }

    
    /**
     * This returns the name of the element.
     **/
    public String getNodeName()
    {
        return name;
    }
    
    
    /**
     * For now, this is exactly getNodeName, however, this can be overridden.
     **/
    public String getTagName()
    {
        return name;
    }
    
    
    /**
     * Merges adjacent Text nodes throughout this element's subtree.
     **/
    public void normalize()
    {
        Node child = getFirstChild();
        while (child != null)
        {
            Node next = child.getNextSibling();
            if (child.getNodeType() == 3 && next != null && next.getNodeType() == 3)
            {
                ((Text) child).appendData(((Text) next).getData());
                removeChild(next);
            }
            else
            {
                if (child.getNodeType() == 1)
                {
                    ((Element) child).normalize();
                }
                child = next;
            }
        }
    }


    /**
     * removeAttribute removes the named attribute, if this element
     * has any attributes.
     **/
    public void removeAttribute(String delName)
    {
        if (attributes != null)
        {
            // removeNamedItem throws for an unknown name. So removing an absent attribute throws
            // when the element has other attributes, but returns quietly when it has none.
            attributes.removeNamedItem(delName);
        }
    }
    

    /**
     * removeAttributeNode is like removeAttribute, but instead of
     * giving an attribute name, you give an actual attribute,
     * and this removes the attribute with its name. It returns null.
     **/
    public Attribute removeAttributeNode(Attribute deadAttr)
    {
        if (attributes != null)
        {
            attributes.removeNamedItem(deadAttr.getNodeName());
        }
        return null;
    }
    
    
    /**
     * If an attribute is already there with the name specified when you called
     * this, it is simply replaced with your given value. If it cannot find an
     * attribute, it makes one and puts it in the list for you.
     **/
    public void setAttribute(String getName, String getVal)
    {
        if (attributes == null)
        {
            attributes = new FreedomNamedNodeMap();
        }
        // An existing attribute keeps its node and its specified flag. Only its value changes.
        Node myNode = attributes.getNamedItem(getName);
        if (myNode != null)
        {
            myNode.setNodeValue(getVal);
        }
        else
        {
            // Attributes created here are marked specified.
            attributes.setNamedItem(new FreedomAttribute(getName, getVal));
        }
    }
    
    
    /**
     * setAttributeNode does much like setAttribute, only unlike that method,
     * these are handled as an attribute, not values.
     **/
    public Attribute setAttributeNode(Attribute element)
    {
        if (attributes == null)
        {
            attributes = new FreedomNamedNodeMap();
        }
        // Any attribute with the same node name is replaced, and that one is returned.
        return (Attribute) attributes.setNamedItem(element);
    }
}
