/*
 * Streamable wrapper that hands marshalling and the TypeCode to AlreadyConnectedHelper; value is
 * null until it is set or read.
 */
package org.omg.CosEventChannelAdmin;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

/**
 * Carries a AlreadyConnected; the ORB finds the exception's TypeCode through it when the exception
 * comes back in a reply.
 */
public final class AlreadyConnectedHolder implements Streamable
{
  public AlreadyConnected value = null;

  public AlreadyConnectedHolder ()
  {
  }

  public AlreadyConnectedHolder (AlreadyConnected initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = AlreadyConnectedHelper.read(i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    // write never touches value, so a holder whose value is null still writes the id.
    AlreadyConnectedHelper.write(o, value);
  }

  public TypeCode _type ()
  {
    return AlreadyConnectedHelper.type();
  }

}
