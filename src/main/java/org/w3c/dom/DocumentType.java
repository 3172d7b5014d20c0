/*
 * Node giving a document type's name and its entity and notation maps.
 */
package org.w3c.dom;

public interface DocumentType extends Node {

    public String
    getName();

    public NamedNodeMap
    getEntities();

    public NamedNodeMap
    getNotations();
}
