/*
 * Wraps one object as a singly linked node, and Queue chains nodes through successor, which starts
 * null.
 */
package npac.util;

public class QueueItem {

	Object obj;
	QueueItem successor = null;
	
	public QueueItem(Object obj) {
		
		this.obj = obj;
		successor = null;
	}

	public Object getObject() { return obj; }
	
	public QueueItem getSuccessor() { return successor; }

	public void setSuccessor(QueueItem item) { 
		
		successor = item; 
	}

}// class
