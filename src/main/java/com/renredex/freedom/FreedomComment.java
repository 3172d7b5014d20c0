package com.renredex.freedom;

import org.w3c.dom.Comment;

/**
 * A FreedomComment is a representation of comment tags from the original
 * document. Any properties a comment has are going to be in the String,
 * as it generally means something to the writer and reader only, and cannot
 * therefore be predicted in this framework.
 **/
public class FreedomComment extends FreedomData implements Comment
{
    /**
     * Constructs a FreedomComment with the given text.
     **/
    public FreedomComment(String initial)
    {
        // The comment text starts as a plain String. A text buffer is only created on the first
        // edit through the CharacterData methods.
        super((short) 8, initial);
    }
    

    /**
     * This returns a string for the type of node.
     **/
    public String getNodeName()
    {
        return "#comment";
    }
}
