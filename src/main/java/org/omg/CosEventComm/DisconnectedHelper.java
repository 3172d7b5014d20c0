/*
 * Marshals the Disconnected exception, which has no fields. write sends only the repository id,
 * and read consumes that string and returns a new instance. insert and extract run the same pair
 * through an Any. type() builds, once, an exception TypeCode with an empty member list, so that
 * replies carrying this exception can be matched by TypeCode.
 */
package org.omg.CosEventComm;

public class DisconnectedHelper
{
  private static String  _id = "IDL:omg.org/CosEventComm/Disconnected:1.0";

  private DisconnectedHelper () {}

  public static void insert (org.omg.CORBA.Any a, Disconnected that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
    write (out, that);
    a.read_value(out.create_input_stream(), type());
  }

  public static Disconnected extract (org.omg.CORBA.Any a)
  {
    return read(a.create_input_stream());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // The member array is empty because Disconnected carries no data beyond its id.
      __typeCode = org.omg.CORBA.ORB.init ().create_exception_tc (DisconnectedHelper.id (), "Disconnected", new org.omg.CORBA.StructMember[0]);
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
  public static Disconnected read (org.omg.CORBA.portable.InputStream istream)
  {
    Disconnected value = new Disconnected ();
    String _dummy = istream.read_string ();
    return value;
  }

  /**
   * Only the id is written.
   */
  public static void write (org.omg.CORBA.portable.OutputStream ostream, Disconnected value)
  {
    ostream.write_string (id ());
  }

}
