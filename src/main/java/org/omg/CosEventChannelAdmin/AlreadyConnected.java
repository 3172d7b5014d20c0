package org.omg.CosEventChannelAdmin;

import org.omg.CORBA.UserException;

/**
 * Raised when a proxy is connected a second time. Has no fields. Only its repository id is sent on the wire.
 */
public final class AlreadyConnected extends UserException
{
} // class AlreadyConnected
