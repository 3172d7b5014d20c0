/*
 * State codes stored in each proxy's state field; a proxy starts at NOT_CONNECTED.
 */
package worb.protocols.iiop.es;

public interface ProxyState
{

           int NOT_CONNECTED = 0;
           int CONNECTED = 1;
           int DISCONNECTED = 2;

}
