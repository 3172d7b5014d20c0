/*
 * Holds one UnkownUser for out and inout parameters. Reading, writing and the TypeCode all
 * delegate to UnkownUserHelper, so only the repository id is on the wire.
 */
package worb.protocols.iiop.es.EvtUtils;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class UnkownUserHolder implements Streamable
{
  public UnkownUser value = null;

  public UnkownUserHolder ()
  {
  }

  public UnkownUserHolder (UnkownUser initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = UnkownUserHelper.read(i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    UnkownUserHelper.write(o, value);
  }

  public TypeCode _type ()
  {
    return UnkownUserHelper.type();
  }

}
