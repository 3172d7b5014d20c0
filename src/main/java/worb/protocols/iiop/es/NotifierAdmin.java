package worb.protocols.iiop.es;

import java.util.Enumeration;

public class NotifierAdmin {

public NotifierAdmin() {
	// Pre-fills the free list with two idle notifiers.
	for (int i = 0; i < 2; i++)
		addFreeList(new NotifierThread());
}

/**
 * Pushes onto the front of the free list, linking both directions.
 */
public void addFreeList(NotifierThread n) {
	ListItem p = new ListItem(n);
	p.next(freeNotifiers);
	if (freeNotifiers != null) freeNotifiers.prev(p);
	freeNotifiers = p;
}

public void broadcast(Enumeration e) {
	System.out.println(" broadcast() of NotifierAdmin ");
	// Each broadcast with at least one listener runs on a newly created NotifierThread.
	if (e.hasMoreElements()) new NotifierThread().broadcast(e);
	else System.out.println("There is no listener!");
}

/** 
*  Either hands the next pending broadcast to a busy notifier or moves it back to the free list.
*/
public void setFree(NotifierThread notifier) {
	boolean found = false;
	ListItem p = busyNotifiers;
	while (!found && p != null) {
		if (p.getObject() == notifier) found = true;
		else p = p.next();
	}
	// A notifier not on the busy list is ignored.
	if (found)
	 {
		// A pending enumeration is handed straight to the finishing notifier instead of freeing
		// it.
		if (head != null) {
			ListItem q = head;
			head = head.next();
			notifier.broadcast((Enumeration) q.getObject());
		} else {
			// Unlinks the node from its neighbours, and from the head of the busy list, before
			// moving it to the free list.
			if (p == busyNotifiers)
				busyNotifiers = p.next();
			if (p.prev() != null)
				p.prev().next(p.next());
			if (p.next() != null)
				p.next().prev(p.prev());
			p.next(freeNotifiers);
			p.prev(null);
			if (freeNotifiers != null)
				freeNotifiers.prev(p);
			freeNotifiers = p;
		}
	}
}

ListItem head;

ListItem freeNotifiers;

ListItem busyNotifiers;

}
