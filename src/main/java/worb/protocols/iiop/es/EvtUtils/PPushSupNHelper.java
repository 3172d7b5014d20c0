/*
 * Marshals PPushSupN object references. write and read carry them on CORBA streams as plain object
 * references, and insert and extract move them through an Any using the same stream calls. narrow
 * turns a generic reference into a PPushSupN, wrapping a remote one in a _PPushSupNStub that
 * shares its delegate.
 */
package worb.protocols.iiop.es.EvtUtils;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.ObjectImpl;

public class PPushSupNHelper
{
  /**
   * The interface TypeCode, built on the first type() call and reused afterwards.
   */
  private static org.omg.CORBA.TypeCode _tc;
  private PPushSupNHelper() {}

  public static void write (org.omg.CORBA.portable.OutputStream out, PPushSupN that)
  {
    out.write_Object(that);
  }

  public static PPushSupN read (org.omg.CORBA.portable.InputStream in)
  {
    return narrow(in.read_Object());
  }

  public static void insert (org.omg.CORBA.Any a, PPushSupN that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
    write(out, that);
    // Copies the written reference back into the Any, tagged with the interface TypeCode, so that
    // extract can read it as an object reference.
    a.read_value(out.create_input_stream(), type());
  }

  public static PPushSupN extract (org.omg.CORBA.Any a)
  {
    return read(a.create_input_stream());
  }

  public synchronized static org.omg.CORBA.TypeCode type()
  {
    // The method is synchronized, so concurrent first calls still create a single TypeCode.
    if (_tc == null)
      _tc = ORB.init().create_interface_tc(id(), "PPushSupN");
    return _tc;
  }
  public static String id() { return "IDL:worb.protocols.iiop.es/EvtUtils/PPushSupN:1.0"; }
  public static PPushSupN narrow(org.omg.CORBA.Object o) throws BAD_PARAM
  {
    if (o == null)
      return null;
    else if (o instanceof PPushSupN)
      return (PPushSupN)o;
    else if (!o._is_a(id()))
      throw new BAD_PARAM();
    else
    {
      Delegate delegate = ((ObjectImpl)o)._get_delegate();
      _PPushSupNStub stub = new _PPushSupNStub(delegate);
      return (PPushSupN)stub;
    }
  }
}
