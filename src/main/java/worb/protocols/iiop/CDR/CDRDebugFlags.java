/*
 * Supplies four always-false debug switches to the CDR types that implement this interface.
 */
package worb.protocols.iiop.CDR;

public interface CDRDebugFlags
{
   final static boolean DEBUG1 = false;

   final static boolean DEBUG2  = false;
   
   final static boolean DEBUG3  = false;
   
   final static boolean DEBUG4 = false;

}
