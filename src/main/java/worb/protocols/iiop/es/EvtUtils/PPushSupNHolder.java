/*
 * Holds one PPushSupN reference for out and inout parameters. _read, _write and _type all delegate
 * to PPushSupNHelper, so the value travels as a plain object reference.
 */
package worb.protocols.iiop.es.EvtUtils;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class PPushSupNHolder implements Streamable
{
  public PPushSupN value = null;

  public PPushSupNHolder ()
  {
  }

  public PPushSupNHolder (PPushSupN initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = PPushSupNHelper.read(i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    PPushSupNHelper.write(o, value);
  }

  public TypeCode _type ()
  {
    return PPushSupNHelper.type();
  }

}
