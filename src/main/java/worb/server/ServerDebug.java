/*
 * Debug flags shared as constants by every implementing class.
 */
package worb.server;

public interface ServerDebug 
{

  static final boolean DEBUG=false;
  static final boolean DEBUG_INFORM=true;

}//end of interface
