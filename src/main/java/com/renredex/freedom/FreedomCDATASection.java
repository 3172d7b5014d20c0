package com.renredex.freedom;

import org.w3c.dom.CDATASection;

/**
 * A FreedomCDATASection reproduces the DOM interface for a section of CDATA
 * in the original document.
 **/
public class FreedomCDATASection extends FreedomText implements CDATASection
{ 
    /**
     * Constructs a FreedomCDATASection with the given contents.
     **/
    public FreedomCDATASection(String contents)
    {
        // Its own type is passed through FreedomText, so getNodeType reports 4 rather than the
        // plain text type 3.
        super((short) 4, contents);
    }

    
    /**
    * Returns the name of this type of node.
    **/
    public String getNodeName()
    {
        return "#cdata-section";
    }
}
