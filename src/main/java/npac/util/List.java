/*
 * Keeps a singly linked, unsynchronized FIFO of ListItems with a running size count. addItem links
 * at the tail, getItem unlinks the head, and peekItem reads it. removeItem unlinks from anywhere
 * by matching the wrapped object. Every item must have exactly the same runtime class as the head.
 */
package npac.util;

public class List {

	static final boolean DEBUG = false;
	
	ListItem head;
	ListItem tail;
	int  numberWaiting;
	int size = 0;

	public List() {
		head = null; 
		tail = null; 
		numberWaiting = 0;
		size = 0;
	}

	public void addItem(ListItem item) throws NotAllowableListItemException {
		
		// An item is accepted when the list is empty or its class equals the head's class exactly,
		// so a subclass of the head's class is rejected.
		if (head == null || item.getClass() == head.getClass()) {
			
			if (tail != null) {
	
				tail.setSuccessor(item);
				tail = item;
		
			} else {
	
				tail = item; 
				head = item;
			}
			size++ ;
		}
 		else throw new NotAllowableListItemException();
	
	}

	public String getComponentName() {
		return "List";
	}

	public ListItem getItem() throws ListEmptyException {

		ListItem item;

		// An empty list throws ListEmptyException, and size is left unchanged.
		if (head == null) throw new ListEmptyException();

		else {
			item = head;
			// Taking the only item must clear tail too, or a later addItem would link onto a node
			// that is no longer in the list.
			if (head == tail) {

				tail = null;
				head = null;
			}
			else {
				head = head.getSuccessor();
			}
		}
		size--;
		return item;
	}

	public int getSize() { return size ; }

	public boolean isEmpty() { return head == null; }
	
	public ListItem peekItem() throws ListEmptyException {
	
	    if (head == null) throw new ListEmptyException();
        else return head; 

    }
	
	public void removeItem(ListItem item) throws IllegalArgumentException {
		
		ListItem iterator1, iterator2;
		boolean found = false;

		// An empty list and an object that is not found both throw IllegalArgumentException.
		if ( head == null) { 
			throw new IllegalArgumentException();
		}

		iterator1 = head; iterator2 = head;
		while ( iterator1 != null && !found ) {
			
			// Matching compares the wrapped objects by identity, not the nodes. A fresh ListItem
			// around the same object therefore finds the stored node, which is how
			// WorkerPool.freeWorker removes a worker.
			if ( iterator1.getObject() == item.getObject() ) {
				
				found = true; 
			}	
			else {
				
				// iterator2 trails one item behind iterator1
				iterator2 = iterator1;
				iterator1 = iterator1.getSuccessor();
			}
		}

		if ( found ) {
			
			if ( iterator1 == head ) {

				head = iterator1.getSuccessor();
				// When the removed node is both head and tail, tail takes its successor, which
				// ends an empty list.
				if (iterator1 == tail) tail = iterator1.getSuccessor();
			}
			else {
				
				iterator2.setSuccessor(iterator1.getSuccessor());
				// Removing the last node moves tail back to the trailing node.
				if ( iterator1 == tail ) tail = iterator2;
			}
			size-- ;
		}
		else {
			
			throw new IllegalArgumentException();
         }
	}// remove

	public String toString() { return getComponentName(); }

}// class
