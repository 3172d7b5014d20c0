package worb.protocols.iiop.es.EvtUtils;

import org.omg.CORBA.UserException;

/**
 * Raised by destroyChannel for a name no channel has. Has no fields. Only its repository id is sent on the wire.
 */
public final class ChannelDoesNotExist extends UserException
{
} // class ChannelDoesNotExist
