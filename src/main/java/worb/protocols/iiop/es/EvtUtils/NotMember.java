package worb.protocols.iiop.es.EvtUtils;

import org.omg.CORBA.UserException;

/**
 * Raised by the queue for a reader it does not know. Has no fields. Only its repository id is sent on the wire.
 */
public final class NotMember extends UserException
{
} // class NotMember
