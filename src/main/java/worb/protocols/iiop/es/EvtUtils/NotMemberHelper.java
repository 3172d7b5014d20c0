/*
 * Marshals the NotMember exception for streams and Any values, the same way the other exception
 * helpers of this package do; its TypeCode is created lazily from the default ORB.
 */
package worb.protocols.iiop.es.EvtUtils;

public class NotMemberHelper
{
  private static String  _id = "IDL:worb.protocols.iiop.es/EvtUtils/NotMember:1.0";

  private NotMemberHelper () {}

  public static void insert (org.omg.CORBA.Any a, NotMember that)
  {
    // Round-trips through a temporary output stream so that read_value can store the value and the
    // TypeCode in the Any at once.
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
    write (out, that);
    a.read_value(out.create_input_stream(), type());
  }

  public static NotMember extract (org.omg.CORBA.Any a)
  {
    return read(a.create_input_stream());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      __typeCode = org.omg.CORBA.ORB.init ().create_exception_tc (NotMemberHelper.id (), "NotMember", new org.omg.CORBA.StructMember[0]);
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
  public static NotMember read (org.omg.CORBA.portable.InputStream istream)
  {
    NotMember value = new NotMember ();
    // The id must still be read to move the stream past it, or the next read would start inside
    // the string.
    String _dummy = istream.read_string ();
    return value;
  }

  /**
   * Only the id is written.
   */
  public static void write (org.omg.CORBA.portable.OutputStream ostream, NotMember value)
  {
    ostream.write_string (id ());
  }

}
