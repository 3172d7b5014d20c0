/*
 * Compile-time boolean debug switches shared by the naming server; NContext picks them up by
 * implementing this interface, and only DEBUG1 is true.
 */
package worb.protocols.iiop.ns;

/**
 * Debug flags for use throughout naming server. 
 *
 */
// ------------------------------------------------------------------------
// Debugging flags
//
// Usage: if (DEBUG1) System.out.println(someErrorMessage);
//
// Setting a flag to false should produce code which will never be executed.
// ------------------------------------------------------------------------

public interface NSDebugFlags {
  boolean 		DEBUG1 = true;
  boolean 		DEBUG2 = false;
  boolean 		DEBUG3 = false;
  boolean 		DEBUG4 = false;
}
