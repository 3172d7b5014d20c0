package com.renredex.freedom;

import org.w3c.dom.DOMException;

/**
 * A FreedomDriverContext is created by a driver. It is a context to save things
 * to as the driver brings in the document.
 */
public class FreedomDriverContext
{
    /**
     * The ultimate driver reading in this document.
     **/
    protected FreedomDriver driver;
    
    /**
     * The document under construction.
     **/
    protected FreedomDocument document;
    
    
    /**
     * The element currently under construction, or the document.
     **/
    protected FreedomContainer current;
    
    
    /**
     * Construct a context that doesn't know about its driver.
     **/
    public FreedomDriverContext()
    {
        // With no driver, the document under construction has a null DOMImplementation.
        this(null);
    }
    
    
    /**
     * Construct a context owned by the given driver.
     **/
    public FreedomDriverContext(FreedomDriver driver)
    {
        this.driver = driver;
        // reset creates the initial document and makes it current, so the context is usable right
        // after construction.
        reset();
    }


    /**
     * During the process of reading the document, add this component to the 
     * current container.
     **/
    public void add(FreedomComponent component)
        throws DOMException
    {
        // With no current container, for example after leaving the document, the component is
        // silently dropped.
        if (current != null)
        {
            current.appendChild(component);
        }
    }

        
    /**
     * During the process of reading the document, add this element to the 
     * current container; at the top level it becomes the document element.
     **/
    public void add(FreedomElement element)
        throws DOMException
    {
        if (current != null)
        {
            // Only the document has no parent, so an element added at document level becomes the
            // document element. This overload is chosen only when the argument's static type is
            // FreedomElement.
            if (current.parent != null)
            {
                current.appendChild(element);
            }
            else
            {
                document.setDocumentElement(element);
            }
        }
    }

        
    /**
     * During the process of reading the document, make this container
     * the current one.
     **/
    public void enter(FreedomContainer element)
    {
        // enter does not add the container. Callers add it first and then enter it, so leave can
        // climb back through its parent field.
        current = element;
    }
    
    
    /**
     * getContainer returns the current object under construction.
     **/
    public FreedomContainer getContainer()
    {
        return current;
    }

    
    /**
     * getDocument returns the document under construction.
     **/
    public FreedomDocument getDocument()
    {
        return document;
    }

        
    /**
     * During the process of reading the document, go back up to the
     * parent of the current container.
     **/
    public void leave()
    {
        if (current != null)
        {
            // Leaving the document sets current to null, after which the add methods do nothing.
            current = current.parent;
        }
    }


    /**
     * Reset the context
     **/
    public void reset()
    {
        // A reset discards the document under construction and replaces it with a new empty one.
        document = new FreedomDocument();
        document.setDOMImplementation(driver);
        current = document;
    }
}
