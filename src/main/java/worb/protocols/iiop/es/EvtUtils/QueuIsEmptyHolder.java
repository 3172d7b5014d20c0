/*
 * Holds one QueuIsEmpty for out and inout parameters. Reading, writing and the TypeCode all
 * delegate to QueuIsEmptyHelper, so only the repository id is on the wire.
 */
package worb.protocols.iiop.es.EvtUtils;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class QueuIsEmptyHolder implements Streamable
{
  public QueuIsEmpty value = null;

  public QueuIsEmptyHolder ()
  {
  }

  public QueuIsEmptyHolder (QueuIsEmpty initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = QueuIsEmptyHelper.read(i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    QueuIsEmptyHelper.write(o, value);
  }

  public TypeCode _type ()
  {
    return QueuIsEmptyHelper.type();
  }

}
