/*
 * DOM node holding an attribute's name, value and specified flag.
 */
package org.w3c.dom;

public interface Attribute extends Node {

    public String
    getName();

    public boolean
    getSpecified();

    public void
    setSpecified(boolean specified);

    public String
    getValue();

    public void
    setValue(String value);
}
