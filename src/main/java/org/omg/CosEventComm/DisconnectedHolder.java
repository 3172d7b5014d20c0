/*
 * Holds a Disconnected value for streaming: _read and _write hand off to DisconnectedHelper, and
 * _type returns its exception TypeCode. _write works even when value is null, because the helper
 * writes only the id.
 */
package org.omg.CosEventComm;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

/**
 * Carries a Disconnected; the ORB finds the exception's TypeCode through it when the exception
 * comes back in a reply.
 */
public final class DisconnectedHolder implements Streamable
{
  public Disconnected value = null;

  public DisconnectedHolder ()
  {
  }

  public DisconnectedHolder (Disconnected initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = DisconnectedHelper.read(i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    DisconnectedHelper.write(o, value);
  }

  public TypeCode _type ()
  {
    return DisconnectedHelper.type();
  }

}
