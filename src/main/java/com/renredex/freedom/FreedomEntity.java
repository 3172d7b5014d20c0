/*
 * DOM Entity node of this DOM implementation; it passes a fixed kind code to FreedomComponent and
 * always reports the same node name.
 */
package com.renredex.freedom;

import org.w3c.dom.Entity;

/**
 * A FreedomEntity stands for an entity declared in the document type.
 **/
public class FreedomEntity extends FreedomComponent implements Entity
{
    public FreedomEntity()
    {
        super((short) 6);
    }


   /**
    * Returns the name of this type of node.
    **/
    public String getNodeName()
    {
        return "#entity";
    }
}
