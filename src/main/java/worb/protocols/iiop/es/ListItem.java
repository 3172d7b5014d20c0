/*
 * Doubly linked node holding any object; next and prev read a link when called with no argument
 * and set it when called with one.
 */
package worb.protocols.iiop.es;

public class ListItem {

    public ListItem(Object u) {
        nxt = null;
        value = u;
    }

public Object getObject() {
		return value;
	}

	public ListItem next() {
		return nxt;
	}

	public void next(ListItem l) {
		nxt = l;
	}

	public ListItem prev() {
		return prv;
	}


	public void prev(ListItem l) {
		prv = l;
	}

	ListItem nxt;

	ListItem prv = null;

	Object value ;

}
