/*
 * Thrown by Queue.getItem and Queue.peekItem when the queue has no head.
 */
package npac.util;

public class QueueEmptyException extends Exception {

	public QueueEmptyException() {
		super(" Queue is empty! ");
	}
}
