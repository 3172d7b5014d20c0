/*
 * CharacterData node that can be split at an offset or joined.
 */
package org.w3c.dom;

public interface Text extends CharacterData {

    public Text
    splitText(int offset)
        throws DOMException;

    public Text
    joinText(Text node1, Text node2)
        throws DOMException;
}
