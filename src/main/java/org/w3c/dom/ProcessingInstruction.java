/*
 * Node exposing a target and a settable data string.
 */
package org.w3c.dom;

public interface ProcessingInstruction extends Node {

    public String
    getTarget();

    public String
    getData();

    public void
    setData(String data);
}
