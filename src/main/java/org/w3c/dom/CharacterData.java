/*
 * Declares the DOM operations for reading and editing a node's text as a whole or by character
 * offset and count; the editing and substring operations may raise DOMException.
 */
package org.w3c.dom;

public interface CharacterData extends Node {

    public String
    getData();

    public void
    setData(String data);

    public int
    getLength();

    public String
    substringData(int offset, int count)
        throws DOMException;

    public void
    appendData(String arg)
        throws DOMException;

    public void
    insertData(int offset, String arg)
        throws DOMException;

    public void
    deleteData(int offset, int count)
        throws DOMException;

    public void
    replaceData(int offset, int count, String arg)
        throws DOMException;
}
