/*
 * Bundles an object key, a CORBA object and the GIOPServer it belongs to; the key array is stored
 * and handed back as the same reference.
 */
package worb.protocols.iiop;

public class ConnectionInfo {
	 GIOPServer srv;
	 byte obj_key[];
	 org.omg.CORBA.Object obj;

	 public ConnectionInfo(byte[] key, 
					   org.omg.CORBA.Object obj, 
					   GIOPServer my_srv) {
		  this.obj_key = key;
		  this.obj = obj;
		  this.srv = my_srv;
	 }

	 public final GIOPServer getGIOPServer() {
		  return srv;
	 }

	 public final byte[] getObjectKey() {
		  return obj_key;
	 }
}
