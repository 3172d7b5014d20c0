package com.renredex.freedom;

import org.w3c.dom.Attribute;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Entity;
import org.w3c.dom.EntityReference;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/**
 * A FreedomDocument is the interface Freedom provides for interaction with
 * an XML document.
 * 
 * Document represents a file; there is only one Root element for
 * a given document.
 **/
public class FreedomDocument extends FreedomFragment implements Document
{
    /**
     * The implementation responsible for this Document.
     **/
    DOMImplementation domImpl;
    
    
    /**
     * The doctype of this document.
     **/
    DocumentType docType;

    
    /**
     * The document root element. For a full DOM interface, there is only
     * one of these.
     **/
    Element docRoot;

    
    /**
     * Constructs an empty document that is its own master document.
     **/
    public FreedomDocument()
    {
        // A document is its own master document. Plain fragments only get one through
        // setMasterDoc.
        super((short) 9);
        
        setMasterDoc(this);
    }

    /**
     * Constructs an empty document; the arguments are currently ignored.
     **/
    public FreedomDocument(Document initial, String now)
    {
        // Both arguments are ignored, so this builds the same empty document as the no-argument
        // constructor.
        super((short) 9);
        
        setMasterDoc(this);
    }
    
    
    /**
     * Default interface for Attribute. This constructs an unspecified
     * FreedomAttribute with the given name.
     **/
    public Attribute createAttribute(String name)
    {
        // Nodes made by these create methods have no parent and no owner document until appended.
        // appendChild then copies the owner from the container.
        return new FreedomAttribute(name);
    }
    
    
    /**
     * Default interface for CDATASection. This constructs a FreedomCDATASection.
     **/
    public CDATASection createCDATASection(String data)
    {
        return new FreedomCDATASection(data);
    }
    

    /**
     * Default interface for Comment. This constructs a FreedomComment.
     **/
    public Comment createComment(String data)
    {
        return new FreedomComment(data);
    }
    

    /**
     * Default interface for Document Fragment.
     **/
    public DocumentFragment createDocumentFragment()
    {
        return new FreedomFragment();
    }
    
    
    /**
     * Element, like many other items, is essentially a well-defined type
     * of node. createElement will return a default Element.
     **/
    public Element createElement(String name)
    {
        return (Element) new FreedomElement(name);
    }


    /**
     * createEntity creates a default Entity.
     **/
    public Entity createEntity()
    {
        return (Entity) new FreedomEntity();
    }
    

    /**
     * createEntityReference (no parameters) returns a default EntityReference
     **/
    public EntityReference createEntityReference()
    {
        return (EntityReference) new FreedomEntityReference();
    }

    /**
     * createEntityReference (with parameters) returns a default EntityReference
     **/
    public EntityReference createEntityReference(String refName)
    {
        // The reference name is ignored, so the result is the same as the no-argument form.
        return (EntityReference) new FreedomEntityReference();
    }
    
    
    /**
     * This will construct a ProcessingInstruction for the given target name.
     * The internal ProcessingInstruction maintains its own string data, as
     * this fulfills the getData() interface exactly.
     **/
    public ProcessingInstruction createProcessingInstruction(String name, String data)
    {
        return new FreedomPI(name, data);
    }


    /**
     * This method will create a Text node, with the data argument containing
     * the string.
     **/
    public Text createTextNode(String data)
    {
        return (Text) new FreedomText(data);
    }
   
   
    /**
     * Get the document type of the document;
     * it may be null if none is specified at this time.
     **/
    public DocumentType getDoctype()
    {
        return docType;
    }


    /**
     * Get the root element. In a Freedom Document, the root element can
     * also be set properly.
     **/
    public Element getDocumentElement()
    {
        return docRoot;
    }
    
    
    /**
     * Return a list of elements that have a given name.
     **/
    public NodeList getElementsByTagName(String tagname)
    {
        // Returns null rather than an empty list when no root element has been set.
        return (docRoot != null ? docRoot.getElementsByTagName(tagname) : null);
    }
    
    
    /**
     * The DOM implementation object for this document. This is set
     * up at open time rather than object-create.
     **/
    public DOMImplementation getImplementation()
    {
        return domImpl;
    }


    /**
     * This returns a string for the type of node.
     **/
    public String getNodeName()
    {
        return "#document";
    }


    /**
     * This locates the document that owns this Component. For
     * FreedomDocuments, this is that document.
     **/
    public Document getOwnerDocument()
    {
        // This overrides the doc field, so children appended directly to the document get the
        // document itself as their owner.
        return this;
    }
    
    
    /**
     * setDOMImplementation sets up the DOMImplementation that will
     * actually be doing the work for this document.
     **/
    public void setDOMImplementation(DOMImplementation implementation)
    {
        this.domImpl = implementation;
    }


    /**
     * setDocumentElement should really only be called from a driver,
     * even though it is a public method.
     **/
    public void setDocumentElement(Element root)
    {
        try
        {
            // An existing root is swapped at its own position, so the child list never holds two
            // roots.
            if (docRoot != null)
            {
                replaceChild(root, docRoot);
            }
            else
            {
                // With no root yet, the element is added at the end, after any nodes already in
                // the child list.
                insertBefore(root, null);
            }
        }
        catch (DOMException ignored)
        {
        }
        // DOMExceptions from the child-list update are swallowed. docRoot is set to the new root
        // either way.
        docRoot = root;
    }
}
