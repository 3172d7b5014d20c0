package org.omg.CosEventChannelAdmin;

import org.omg.CORBA.UserException;

/**
 * Declared by the connect operations of typed channels. Has no fields. Only its repository id is sent on the wire.
 */
public final class TypeError extends UserException
{
} // class TypeError
