/*
 * Marshals ProxyPushConsumer references and narrows generic objects to this interface. The methods
 * form one chain: insert calls write and then tags the Any with type(), extract calls read on the
 * Any's stream, and read calls narrow. narrow returns null for null, returns a matching object
 * unchanged, and otherwise builds a _ProxyPushConsumerStub after _is_a succeeds.
 */
package org.omg.CosEventChannelAdmin;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.ObjectImpl;

public class ProxyPushConsumerHelper
{
  /**
   * Lazily built interface TypeCode for this id, shared by every call to type() once it exists.
   */
  private static org.omg.CORBA.TypeCode _tc;
  private ProxyPushConsumerHelper() {}

  public static void write (org.omg.CORBA.portable.OutputStream out, ProxyPushConsumer that)
  {
    out.write_Object(that);
  }

  public static ProxyPushConsumer read (org.omg.CORBA.portable.InputStream in)
  {
    return narrow(in.read_Object());
  }

  public static void insert (org.omg.CORBA.Any a, ProxyPushConsumer that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
    write(out, that);
    a.read_value(out.create_input_stream(), type());
  }

  /**
   * Reads directly from the Any's stream, so the Any must already hold a ProxyPushConsumer
   * reference, as insert leaves it.
   */
  public static ProxyPushConsumer extract (org.omg.CORBA.Any a)
  {
    return read(a.create_input_stream());
  }

  public synchronized static org.omg.CORBA.TypeCode type()
  {
    if (_tc == null)
      _tc = ORB.init().create_interface_tc(id(), "ProxyPushConsumer");
    return _tc;
  }
  public static String id() { return "IDL:omg.org/CosEventChannelAdmin/ProxyPushConsumer:1.0"; }
  /**
   * A null reference comes back as null, and an object already of this type comes back as itself.
   * Any other object must pass _is_a for this id, or BAD_PARAM is thrown.
   */
  public static ProxyPushConsumer narrow(org.omg.CORBA.Object o) throws BAD_PARAM
  {
    if (o == null)
      return null;
    else if (o instanceof ProxyPushConsumer)
      return (ProxyPushConsumer)o;
    else if (!o._is_a(id()))
      throw new BAD_PARAM();
    else
    {
      Delegate delegate = ((ObjectImpl)o)._get_delegate();
      _ProxyPushConsumerStub stub = new _ProxyPushConsumerStub(delegate);
      return (ProxyPushConsumer)stub;
    }
  }
}
