/*
 * Thrown by Queue.addItem when the item's class differs from the head item's class.
 */
package npac.util;

public class NotAllowableQueueItemException extends Exception {

	public NotAllowableQueueItemException() {
		
		super("QueueItem object is not correct ");
	}
	
}
