/*
 * A Node type that adds getMasterDoc, which returns a Document.
 */
package org.w3c.dom;

public interface DocumentFragment extends Node {

    public Document
    getMasterDoc();
}
