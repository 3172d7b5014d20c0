package com.renredex.freedom;

import org.w3c.dom.Text;

/**
 * A FreedomText is a representation of text in the original document.  Any
 * properties a node has are going to be in the String, as it generally means
 * something to the writer and reader only, and cannot therefore be predicted
 * in this framework.
 **/
public class FreedomText extends FreedomData implements Text
{
    /**
     * Constructs a text node with the given text.
     **/
    public FreedomText(String initialText)
    {
        // Plain text uses type 3. Subclasses such as FreedomCDATASection pass their own type
        // through the second constructor.
        super((short) 3, initialText);
    }
    

    /**
     * Constructs a node of the given type with the given text; used by
     * subclasses.
     **/
    public FreedomText(short type, String initialText)
    {
        super(type, initialText);
    }
    

    /**
     * This returns a string for the type of node.
     **/
    public String getNodeName()
    {
        return "#text";
    }


    /**
     * Joining text nodes is not supported; null is returned.
     * Overrides can make this function.
     **/
    public Text joinText(Text prev, Text next)
    {
        // The node is left unchanged and callers get null, from both joinText and splitText.
        return null;
    }


    /**
     * Splitting text nodes is not supported; null is returned.
     * Overrides can make this function.
     **/
    public Text splitText(int offset)
    {
        return null;
    }
}
