package worb.protocols.iiop;

/**
 * GIOP message types
 */
public class GIOPModule {

	/**
	 * These are the message type octets in the GIOP header, compared against message_type in
	 * GIOPMessageHeader, so they must not be renumbered.
	 */
	public static final int Request = 0; // request from client to server (contains interoperable object reference)
	public static final int Reply = 1; // reply from server to client (contains response from method call)
	public static final int CancelRequest = 2; // cancels a pending request
	public static final int LocateRequest = 3; // request to check the location of an object
	public static final int LocateReply = 4; // reply to LocateRequest
	public static final int CloseConnection = 5; // connection is being closed
	public static final int MessageError = 6; // Something was wrong with the last message sent (MessageHeader)

}
