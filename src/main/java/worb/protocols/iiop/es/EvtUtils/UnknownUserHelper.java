/*
 * Marshals the field-free UnknownUser exception that EvtQueue.deregister declares. write emits
 * only the repository id string, and read consumes that string and returns a new instance. insert
 * and extract wrap the exception in an Any with the same calls, and type builds its empty-member
 * exception TypeCode once.
 */
package worb.protocols.iiop.es.EvtUtils;

public class UnknownUserHelper
{
  private static String  _id = "IDL:worb.protocols.iiop.es/EvtUtils/UnknownUser:1.0";

  private UnknownUserHelper () {}

  public static void insert (org.omg.CORBA.Any a, UnknownUser that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
    write (out, that);
    a.read_value(out.create_input_stream(), type());
  }

  public static UnknownUser extract (org.omg.CORBA.Any a)
  {
    return read(a.create_input_stream());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // The deregister stub compares a reply's exception TypeCode with this value to decide
      // whether to throw UnknownUser.
      __typeCode = org.omg.CORBA.ORB.init ().create_exception_tc (UnknownUserHelper.id (), "UnknownUser", new org.omg.CORBA.StructMember[0]);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static UnknownUser read (org.omg.CORBA.portable.InputStream istream)
  {
    UnknownUser value = new UnknownUser ();
    // Only advances past the id string; its content is not checked.
    String _dummy = istream.read_string ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, UnknownUser value)
  {
    ostream.write_string (id ());
  }

}
