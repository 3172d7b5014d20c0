/*
 * Constant flags that every implementing class inherits for switching debug and informational
 * output.
 */
package worb.servlet;

interface ServletDebug {

    public final static boolean DEBUG_INFORM = true;
    public final static boolean DEBUG = false;
    public final static boolean DEBUG1 = false;
}
