/*
 * Node of the event queue: it holds one event and the number of registered readers that still have
 * to pop it, with links to its neighbours. Construction, set and decrement all keep the count at
 * zero or above.
 */
package worb.protocols.iiop.es;

public class QItem {

	public QItem(Object u) {
		this(u, 0);
	}

	public QItem(Object u, int i) {
		prv = null;
		nxt = null;
		value = u;
		count = ((i > 0) ? i : 0);
	}

	public int count() {
		return count;
	}

	public void decrement() {
		if (count > 0)
			count--;
	}

	public Object getObject() {
		return value;
	}

	public QItem next() {
		return nxt;
	}

	public void next(QItem l) {
		nxt = l;
	}

	public QItem prev() {
		return prv;
	}

	public void prev(QItem p) {
		prv = p;
	}

	/**
	 * A negative count is clamped, so set(ev, -1) stores 0.
	 */
	public void set(Object txt, int c) {
		value = txt;
		count = c;
		if (count < 0)
			count = 0;
	}

	QItem nxt;

	QItem prv;

	int count;

	Object value;

}
