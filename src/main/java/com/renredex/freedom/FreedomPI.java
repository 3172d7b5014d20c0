package com.renredex.freedom;

import org.w3c.dom.ProcessingInstruction;

/**
 * A FreedomPI holds a Processing Instruction.
 * 
 * The ProcessingInstruction interface represents a "processing instruction",
 * used in XML as a way to keep processor-specific information in the text of
 * the document.
 **/
public class FreedomPI extends FreedomComponent implements ProcessingInstruction
{
    /**
     * The PI's target
     **/
    String name;
    
    
    /**
     * The PI's data
     **/
    String data;


    /**
     * Construct a processing instruction.
     **/
    public FreedomPI(String target, String data)
    {
        // Target and data are kept in these fields, not the inherited name and value, so every
        // accessor is overridden.
        super((short) 7);
        
        name = target;
        this.data = data;
    }
        
    
    /**
     * This is a synonym for getNodeValue()
     **/
    public String getData()
    {
        return data;
    }


   /**
    * Returns the name of this type of node.
    **/
    public String getNodeName()
    {
        return "#processing-instruction";
    }
    


    /**
     * This gets the data of the processing instruction.
     **/
    public String getNodeValue()
    {
        return data;
    }
    

    /**
     * This is a synonym for name
     **/
    public String getTarget()
    {
        return name;
    }


   /**
     * This will set the data of the supplied node. This is a synonym for
     * setNodeValue().
     **/
    public void setData(String newContent)
    {
        // setData and setNodeValue write the same field.
        data = newContent;
    }
    
    
    /**
     * This will set the object's value to be a given String.
     **/
    public void setNodeValue(String newValue)
    {
        data = newValue;
    }

    
    /**
     * setTarget is not part of DOM; it sets the target of the
     * processing instruction.
     **/
    public void setTarget(String name)
    {
        // Only getTarget reflects this change. getNodeName always returns the fixed type string.
        this.name = name;
    }
}
