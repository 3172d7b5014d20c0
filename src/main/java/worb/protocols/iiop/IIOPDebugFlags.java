/*
 * Compile-time switches shared by the IIOP classes that implement this interface; of these, only
 * DEBUG_INFORM is on.
 */
package worb.protocols.iiop;

public interface IIOPDebugFlags {
    
    public final static boolean DEBUG_INFORM = true;

    public final static boolean DEBUG1       = false;

    public final static boolean DEBUG2       = false;
    
    public final static boolean DEBUG3       = false;
    
    public final static boolean DEBUG4       = false;
    
    public final static boolean DEBUG5       = false;

}
