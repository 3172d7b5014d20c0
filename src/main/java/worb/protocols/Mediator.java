package worb.protocols;

import worb.server.Connection;

/**
 *  The common interface to all handlers to specific applications protocols.
 */
public interface Mediator {
	/**
	 * Called for each accepted connection, together with the configuration of the protocol that
	 * matched it.
	 */
	public void handleConnection( Connection aConnection, Configuration aConfiguration );
}
