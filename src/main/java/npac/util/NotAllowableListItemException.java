/*
 * Thrown by List.addItem when the item's class differs from the head item's class.
 */
package npac.util;

public class NotAllowableListItemException extends Exception {

	public NotAllowableListItemException() {
		super("ListItem object is not correct ");
	}
}
