package com.renredex.freedom;

import org.w3c.dom.EntityReference;

/**
 * A FreedomEntityReference holds a reference to an entity,
 * which may be connected to data in the document.
 **/
public class FreedomEntityReference extends FreedomComponent implements EntityReference
{
    /**
     * FreedomEntityReferences do not have data assigned to them by default.
     **/
    public FreedomEntityReference()
    {
        // No name or children are kept, so every reference reports the same node name and has no
        // children.
        super((short) 5);
    }
    
    
   /**
    * Returns the name of this type of node.
    **/
    public String getNodeName()
    {
        return "#entity-reference";
    }
}
