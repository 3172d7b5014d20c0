package com.renredex.freedom;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;

/**
 * Freedom supports easy interface to the various implementations
 * of FreedomDriver.
 * 
 * A FreedomDocument can be generated using the createDocument() method.
 * A driver-specific document can be read using the openDocument() method.
 * 
 * If you are using the default standard Freedom implementation, you can
 * set driver specific parameters using setProperty. Different implementations
 * can call for different properties of their clients (if you don't know
 * if it is required, then you probably don't need it.)
 * 
 * Properties set using setDriverProperty can be accessed using
 * getDriverProperty.
 **/
public class Freedom
{
    /**
     * The current driver.
     **/
    FreedomDriver driver;
    
    
    /**
     * Constructs a Freedom framework for the provided FreedomDriver class
     **/
    public Freedom(String driverClassName)
    {
        // setDriver catches its own failures, so a bad class name still yields a Freedom object,
        // with a null driver.
        setDriver(driverClassName);
    }

    
    /**
     * createDocument allocates a new FreedomDocument, and will connect the
     * FreedomDriver to it. Then, it generates a root element with the provided
     * name.
     *
     * If a new document was returned, then you can add elements directly
     * to the root.
     */
    public Document createDocument(String name)
    {
        // This is the one method that calls the driver without checking for null first, so a
        // driver must be set. The driver is asked for the XML feature, at version "1.0".
        if (driver.hasFeature("XML", "1.0"))
        {
            FreedomDocument document = new FreedomDocument();
    
            // The driver is attached before the root element, so getImplementation on the returned
            // document reports it.
            document.setDOMImplementation(driver);
            document.setDocumentElement(new FreedomElement(name));
            
            return document;
        }
        else
        {
            // Callers must handle null when the driver reports the feature as unsupported.
            return null;
        }
    }
    
    
    /**
     * Creates a DOMException for this to be thrown.
     **/
    static final DOMException exception(int value)
    {
        return new IWTDOMException(value);
    }
    
    
    /**
     * getDriver returns the internal instance of the driver.
     **/
    public FreedomDriver getDriver()
    {
        return driver;
    }
    
    
    /**
     * getDriverError is a synonym for getError(). If the
     * driver reports an error in the course of processing, you can check it
     * here.
     **/
    public Throwable getDriverError()
    {
        return getError();
    }
    
    
    /**
     * getDriverProperty is a synonym for getProperty(). Use it
     * if you don't want to import the full FreedomDriver namespace just
     * to use it.
     **/
    public Object getDriverProperty(String propertyName)
    {
        return getProperty(propertyName);
    }
    

    /**
     * getError returns the error reported by the driver, or null if there
     * is no driver.
     **/
    public Throwable getError()
    {
        return driver != null ? driver.getError() : null;
    }
    
    
    /**
     * getProperty calls for the named property on the driver. The behavior
     * of the supported properties is driver specific.
     **/
    public Object getProperty(String propertyName)
    {
        return (driver != null ? driver.getProperty(propertyName) : null);
    }
    

    /**
     * openDocument will read a document, using the current driver.
     * It is passed whatever the driver expects as a reference
     * to the document to be opened.
     *
     * Normally, this will be a String
     */
    public Document openDocument (Object source)
    {
        // Without a driver, null is returned and no error is recorded.
        FreedomDocument document = null;
        
        if (driver != null)
        {
            document = driver.read(source);
        }

        return document;
    }
    
    
    /**
     * setDriver lets you specify what driver you wish to use, by the name
     * of its class. Failures are printed and leave the current driver as is.
     **/
    public void setDriver(String driverClassName)
    {
        try
        {
            // The class needs a public no-argument constructor. A failure to load or build it, and
            // the type check below, all end in the catch block.
            Object newDriver = Class.forName(driverClassName).newInstance();
        
            if (newDriver instanceof FreedomDriver)
            {
                // The driver field changes only after the type check passes, so a wrong class
                // keeps the previous driver.
                this.driver = (FreedomDriver) newDriver;
            }
            else
            {
                // This exception is caught just below, so it only shows up in the printed trace
                // and never reaches the caller.
                throw new IllegalArgumentException
                    ("Class named " + driverClassName 
                     + " is not a FreedomDriver");
            }
        }
        catch (Exception traceThis)
        {   
            // Nothing is rethrown. The message goes to standard output and the trace to standard
            // error.
            System.out.println(traceThis);
            traceThis.printStackTrace();
        }    
    }
    
    
    /**
     * setDriverProperty is a synonym for setProperty. Use it if you don't
     * want to import the FreedomDriver namespace just to use it.
     **/
    public void setDriverProperty(String propertyName, Object newValue)
    {
        setProperty(propertyName, newValue);
    }

    
    /** 
     * setProperty will set the named property on the driver, if
     * a driver exists.
     **/
    public void setProperty(String propertyName, Object newValue)
    {
        // Without a driver the value is dropped, and getProperty then returns null.
        if (driver != null)
        {
            driver.setProperty(propertyName, newValue);
        }
    }
}
