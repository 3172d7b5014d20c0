/*
 * Marshals the field-free UnkownUser exception. write emits only the repository id string, and
 * read consumes that string and returns a new instance. insert and extract carry the exception
 * through an Any with these same calls. type builds the exception TypeCode, with no members, on
 * first use.
 */
package worb.protocols.iiop.es.EvtUtils;

public class UnkownUserHelper
{
  private static String  _id = "IDL:worb.protocols.iiop.es/EvtUtils/UnkownUser:1.0";

  private UnkownUserHelper () {}

  public static void insert (org.omg.CORBA.Any a, UnkownUser that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
    write (out, that);
    a.read_value(out.create_input_stream(), type());
  }

  public static UnkownUser extract (org.omg.CORBA.Any a)
  {
    return read(a.create_input_stream());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // The repository id and the name here are distinct from those of UnknownUser, so the two
      // TypeCodes do not compare equal.
      __typeCode = org.omg.CORBA.ORB.init ().create_exception_tc (UnkownUserHelper.id (), "UnkownUser", new org.omg.CORBA.StructMember[0]);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static UnkownUser read (org.omg.CORBA.portable.InputStream istream)
  {
    UnkownUser value = new UnkownUser ();
    // Only advances past the id string; its content is not checked.
    String _dummy = istream.read_string ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, UnkownUser value)
  {
    ostream.write_string (id ());
  }

}
