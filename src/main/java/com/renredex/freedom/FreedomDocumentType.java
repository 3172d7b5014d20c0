package com.renredex.freedom;

import org.w3c.dom.DocumentType;
import org.w3c.dom.NamedNodeMap;

/**
 * A FreedomDocumentType is a structure dtd in the source document.
 * 
 * DocumentType represents a filetype for an XML file.
 **/
public class FreedomDocumentType extends FreedomComponent implements DocumentType
{
    /**
     * The name of the document type.
     **/
    String name;
    
    
    /**
     * The entities and notations of this document type.
     **/
    FreedomNamedNodeMap entities = new FreedomNamedNodeMap();
    /**
     * Both maps exist from construction, so getEntities and getNotations never return null.
     */
    FreedomNamedNodeMap notations = new FreedomNamedNodeMap();
    

    /**
     * Constructs an unnamed document type.
     **/
    public FreedomDocumentType()
    {
        // The name stays null until setName is called. This name field hides the one in
        // FreedomComponent.
        super((short) 10);
    }
    
    
    /**
     * A list of entities that are defined for this document. Since this is
     * ready-made for you, you do not have to do any work setting this up.
     **/
    public NamedNodeMap getEntities()
    {
        return entities;
    }


    /**
     * The name of the document type.
     **/
    public String getName()
    {
        return name;
    }


    /**
     * This returns a string for the type of node.
     **/
    public String getNodeName()
    {
        return "#document-type";
    }


    /**
     * A list of notations for this document. Since this is ready-made
     * for you, you do not have to do any work setting this up.
     **/
    public NamedNodeMap getNotations()
    {
        return notations;
    }
   
   
    /**
     * setName is not part of DOM, however it does help internally, in order to 
     * establish exactly what type of document Freedom is dealing with.
     **/
    public void setName(String name)
    {
        this.name = name;
    }
}
