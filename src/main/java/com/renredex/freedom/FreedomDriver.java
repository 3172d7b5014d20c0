package com.renredex.freedom;

import org.w3c.dom.DOMImplementation;

/**
 * FreedomDriver is a supporting interface for implementation in
 * the many ways that XML can work.
 **/
public interface FreedomDriver extends DOMImplementation
{
    /**
     * getError is the Java error reported by the driver; if an error has
     * occurred, then this should work.
     */
    public abstract Throwable getError();
    
    
    /**
     * getProperty is a generic option property; the one it returns depends on
     * the driver.
     */
    public abstract Object getProperty(String name);

    
    /**
     * read is what the driver handles so they can use it to read the document
     * in whichever method you can read in your xml doc.
     */
    public abstract FreedomDocument read (Object source);

    
    /**
     * reset is called if you want the driver to clean up any errors it has, in
     * case you plan to reuse it.
     */
    public abstract void reset();

    
    /**
     * setError sets the error encountered by the driver; if this is out of
     * the ordinary functioning, then set it.
     */
    public abstract void setError(Throwable value);

    
    /**
     * setProperty is a generic option property; the one it uses depends on the
     * driver.
     */
    public abstract void setProperty(String name, Object value);

}
