/*
 * Declares a single argument-free unit of work that a worker runs through service().
 */
package npac.util;

public interface Action {
	
	// --- Operations ---
	public void service();
	
}
