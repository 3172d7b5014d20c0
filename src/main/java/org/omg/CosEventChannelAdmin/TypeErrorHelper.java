/*
 * Marshals the TypeError exception, which has no fields. write puts only the repository id on the
 * stream and read takes exactly that string off again, so the two stay paired. insert and extract
 * carry it through an Any. type() builds an exception TypeCode with no members, which the
 * ProxyPullConsumer stub registers so that it can recognise TypeError in a reply.
 */
package org.omg.CosEventChannelAdmin;

public class TypeErrorHelper
{
  private static String  _id = "IDL:omg.org/CosEventChannelAdmin/TypeError:1.0";

  private TypeErrorHelper () {}

  public static void insert (org.omg.CORBA.Any a, TypeError that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
    write (out, that);
    a.read_value(out.create_input_stream(), type());
  }

  public static TypeError extract (org.omg.CORBA.Any a)
  {
    return read(a.create_input_stream());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // An empty StructMember array matches TypeError having no fields, so the TypeCode describes
      // only its id and name.
      __typeCode = org.omg.CORBA.ORB.init ().create_exception_tc (TypeErrorHelper.id (), "TypeError", new org.omg.CORBA.StructMember[0]);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  /**
   * Consumes the repository id and discards it. A fresh exception is returned with no wire data.
   */
  public static TypeError read (org.omg.CORBA.portable.InputStream istream)
  {
    TypeError value = new TypeError ();
    String _dummy = istream.read_string ();
    return value;
  }

  /**
   * Only the id is written.
   */
  public static void write (org.omg.CORBA.portable.OutputStream ostream, TypeError value)
  {
    ostream.write_string (id ());
  }

}
