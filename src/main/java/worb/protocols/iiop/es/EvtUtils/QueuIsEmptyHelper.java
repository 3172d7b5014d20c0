/*
 * Marshals the field-free QueuIsEmpty exception. write puts only the repository id string on the
 * stream, and read consumes that string and returns a new instance. insert and extract carry the
 * exception through an Any with these same calls. type builds the exception TypeCode, with an
 * empty member list, on first use.
 */
package worb.protocols.iiop.es.EvtUtils;

public class QueuIsEmptyHelper
{
  private static String  _id = "IDL:worb.protocols.iiop.es/EvtUtils/QueuIsEmpty:1.0";

  private QueuIsEmptyHelper () {}

  public static void insert (org.omg.CORBA.Any a, QueuIsEmpty that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
    write (out, that);
    a.read_value(out.create_input_stream(), type());
  }

  public static QueuIsEmpty extract (org.omg.CORBA.Any a)
  {
    return read(a.create_input_stream());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // An empty StructMember array matches the exception having no fields.
      __typeCode = org.omg.CORBA.ORB.init ().create_exception_tc (QueuIsEmptyHelper.id (), "QueuIsEmpty", new org.omg.CORBA.StructMember[0]);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static QueuIsEmpty read (org.omg.CORBA.portable.InputStream istream)
  {
    QueuIsEmpty value = new QueuIsEmpty ();
    // The id string is read only to advance past it; its value is not compared with id().
    String _dummy = istream.read_string ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, QueuIsEmpty value)
  {
    ostream.write_string (id ());
  }

}
