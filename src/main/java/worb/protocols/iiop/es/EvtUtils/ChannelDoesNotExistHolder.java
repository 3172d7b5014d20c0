/*
 * Wraps a ChannelDoesNotExist for streaming: _read and _write hand the value to the helper, and
 * _type returns the helper's cached TypeCode.
 */
package worb.protocols.iiop.es.EvtUtils;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

/**
 * Carries a ChannelDoesNotExist; the ORB finds the exception's TypeCode through it when the exception
 * comes back in a reply.
 */
public final class ChannelDoesNotExistHolder implements Streamable
{
  /**
   * Null until a constructor or _read sets it; _write passes it to the helper, which never reads
   * it.
   */
  public ChannelDoesNotExist value = null;

  public ChannelDoesNotExistHolder ()
  {
  }

  public ChannelDoesNotExistHolder (ChannelDoesNotExist initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = ChannelDoesNotExistHelper.read(i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    ChannelDoesNotExistHelper.write(o, value);
  }

  public TypeCode _type ()
  {
    return ChannelDoesNotExistHelper.type();
  }

}
