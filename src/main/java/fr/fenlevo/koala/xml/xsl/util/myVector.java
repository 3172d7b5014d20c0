/*
 * A Vector that takes in every element of another vector, either appended at the end or inserted
 * as a block at an index.
 */
package fr.fenlevo.koala.xml.xsl.util;

import java.util.Enumeration;
import java.util.Vector;

public class myVector extends java.util.Vector {
    
    public void merge(Vector v) {
	ensureCapacity(v.size());
	Enumeration e = v.elements();
	Object o = null;
	while (e.hasMoreElements()) {
	    addElement(e.nextElement()); 
	}
    }
    
    public void merge(Vector v, int index) {
	ensureCapacity(v.size());
	Enumeration e = v.elements();
	Object o = null;
	while (e.hasMoreElements()) {
	    // index advances so that v's order is kept; an index past the current size throws.
	    insertElementAt(e.nextElement(), index++); 
	}
    }
}
