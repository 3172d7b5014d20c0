package com.renredex.freedom;

import java.util.Properties;

/**
 * FreedomDriverSupport is used to store support for the various options
 * associated with the ways that a DOM Interface can be supported by the
 * library of XML tools.
 * 
 * Each driver keeps its errors and properties in its own instance.
 **/
public class FreedomDriverSupport 
{
    /**
     * properties set for the driver; to get them, one must ask the provided methods.
     **/
    protected Properties properties;


    /**
     * error encountered by the driver; hopefully there is none.
     **/
    protected Throwable error;
    
    
    /**
     * You don't need to construct the Properties until later. 
     **/
    public FreedomDriverSupport()
    {
        // Properties are created on the first setProperty call. Until then getProperty returns
        // null.
        reset();
    }
    
    
    /**
     * getError is the Java error reported by the driver; if an error has
     * occurred, then this should work.
     */
    public Throwable getError()
    {
        return error;
    }
    
    
    /**
     * getProperty is a generic option property; the one it returns depends on
     * the driver.
     */
    public Object getProperty(String name)
    {
        // Values are read back as they were stored, Strings or not (a SAX driver may be a Class).
        return (properties == null ? null : properties.get(name));
    }

    
    /**
     * hasFeature reports whether a feature is supported; this always
     * returns true.
     */
    public boolean hasFeature(String feature, String version)
    {
        return true;
    }


    /**
     * reset is called if you want the driver to clean up any errors it has, in
     * case you plan to reuse it.
     */
    public void reset()
    {
        // Only the error is cleared. Properties survive a reset.
        error = null;
    }


    /**
     * setError sets the error encountered by the driver and prints it.
     */
    public void setError(Throwable exception)
    {
        this.error = exception;
        System.out.println(exception);
        // The exception must not be null. It is stored before it is printed.
        exception.printStackTrace();
    }


    /**
     * setProperty is a generic option property; the one it uses depends on the
     * driver.
     */
    public void setProperty(String name, Object value)
    {
        if (properties == null)
        {
            properties = new Properties();
        }
        // Properties is a Hashtable, so a null name or value throws NullPointerException.
        properties.put(name, value);
    }
}
