package com.renredex.freedom;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;

/**
 * A FreedomFragment represents what is essentially a "rational tag";
 * that is, something which will exist in the DOM, but not be explicitly
 * stated.
 * 
 * DocumentFragments are contained in the DOM to represent elements that appear
 * in the DOM but don't have any markup directly corresponding to them. Their
 * interface is close to Document, which extends this class here.
 **/
public class FreedomFragment extends FreedomContainer implements DocumentFragment
{
    /**
     * The master document of this fragment.
     **/
    Document masterDoc;
    
    
    /**
     * Constructs an empty document fragment.
     **/
    public FreedomFragment()
    {
        // A plain fragment uses type 11. FreedomDocument passes its own type through the second
        // constructor.
        this((short) 11);
    }

    
    /**
     * Called from subclasses.
     **/
    public FreedomFragment(short type)
    {
        // masterDoc stays null until setMasterDoc is called. FreedomDocument sets it to itself
        // when constructed.
        super(type);
    }


    /**
     * The master Document associated with a Fragment.
     **/
    public Document getMasterDoc()
    {
        return masterDoc;
    }


    /**
     * This returns a string for the type of node.
     **/
    public String getNodeName()
    {
        return "#document-fragment";
    }


    /**
     * setMasterDoc sets up the master Document for the fragment.
     **/
    public void setMasterDoc(Document masterDoc)
    {
        this.masterDoc = masterDoc;
    }
}
