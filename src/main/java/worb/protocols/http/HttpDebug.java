/*
 * Compile-time switches for implementing classes; only DEBUG_INFORM is on, gating informational
 * console output such as in main.
 */
package worb.protocols.http;

interface HttpDebug
{
	final static boolean DEBUG_INFORM = true;

	final static boolean DEBUG  =  false;

	final static boolean DEBUG1 =  false;
	final static boolean DEBUG2 =  false;
	final static boolean DEBUG3 =  false;
	final static boolean DEBUG4 =  false;
	final static boolean DEBUG5 =  false;
	final static boolean DEBUG6 =  false; 

}
