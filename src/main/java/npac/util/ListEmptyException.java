/*
 * Thrown by List.getItem and List.peekItem when the list has no head.
 */
package npac.util;

public class ListEmptyException extends Exception {

	public ListEmptyException() {
		super(" List is empty! ");
	}
}
