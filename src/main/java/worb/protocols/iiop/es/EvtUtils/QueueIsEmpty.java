/*
 * A CORBA user exception with no data members; its helper marshals only its repository id.
 */
package worb.protocols.iiop.es.EvtUtils;

import org.omg.CORBA.UserException;

public final class QueueIsEmpty extends UserException
{
} // class QueueIsEmpty
