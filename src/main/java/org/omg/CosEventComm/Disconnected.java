package org.omg.CosEventComm;

import org.omg.CORBA.UserException;

/**
 * Raised by an event proxy that is not connected. Has no fields. Only its repository id is sent on the wire.
 */
public final class Disconnected extends UserException
{
} // class Disconnected
