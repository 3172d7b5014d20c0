package com.renredex.freedom;

import org.w3c.dom.Attribute;

/**
 * A FreedomAttribute holds data for attributes.
 **/
public class FreedomAttribute extends FreedomComponent implements Attribute
{
    /**
     * These fields hide the name and value fields of FreedomComponent, so every accessor here is
     * overridden to read these instead.
     */
    String name;
    String value;
    boolean specified;
    
    
    /**
     * Constructs a "blank" Attribute.
     **/
    public FreedomAttribute(String name)
    {
        // A blank attribute has an empty, non-null value and is marked unspecified.
        this(name, "", false);
    }

    
    /**
     * Constructs a specified Attribute with the given value.
     **/
    public FreedomAttribute(String name, String value)
    {
        this(name, value, true);
    }
    
    
    /**
     * Constructs a FreedomAttribute.
     **/
    public FreedomAttribute(String name, String value, boolean specified)
    {
        // getNodeType reports 2 for every attribute.
        super((short) 2);

        this.name = name;
        this.value = value;
        this.specified = specified;
    }

    
    /**
     * The name of this attribute.
     **/
    public String getName()
    {
        return name;
    }
    

    /**
     * The name of this attribute.
     **/
    public String getNodeName()
    {
        return name;
    }
    

    /**
     * The value of this attribute.
     **/
    public String getNodeValue()
    {
        return value;
    }
    

    /**
     * Specified is true if this attribute appeared in the DOM, false otherwise.
     **/
    public boolean getSpecified()
    {
        return specified;
    }
    

    /**
     * The value of this attribute.
     **/
    public String getValue() 
    {
        return value;
    }
    

    /**
     * The value of this attribute.
     **/
    public void setNodeValue(String value)
    {
        this.value = value;
    }
    

    /**
     * Specified is true if this attribute appeared in the DOM, false otherwise.
     **/
    public void setSpecified(boolean specified)
    {
        this.specified = specified;
    }
    

    /**
     * The value of this attribute.
     **/
    public void setValue(String value)
    {
        this.value = value;
    }

    
    /**
     * Converts to a readable String.
     **/
    public String toString()
    {
        // Only the value is given, without the name, and null if the value is null.
        return value;
    }
}
