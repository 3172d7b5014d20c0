/*
 * Wraps one object as a node with successor and predecessor links. List follows only the successor
 * links, and predecessor stays null unless setPredecessor is called.
 */
package npac.util;

public class ListItem {

	Object obj;
	ListItem successor = null;
	ListItem predecessor = null;
	
	public ListItem(Object obj) {
		
		this.obj = obj;
		successor = null;
	}

	public Object getObject() { return obj; }

	public ListItem getPredecessor() { return predecessor; }
	
	public ListItem getSuccessor() { return successor; }

	public void setPredecessor(ListItem item) { 
		
		predecessor = item; 
	}
	
	public void setSuccessor(ListItem item) { 
		
		successor = item; 
	}

}// class
