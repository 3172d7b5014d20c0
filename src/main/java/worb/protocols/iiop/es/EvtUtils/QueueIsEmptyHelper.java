/*
 * Marshals the field-free QueueIsEmpty exception that EvtQueue.pop declares. write emits only the
 * repository id string, and read consumes that string and returns a fresh instance. insert and
 * extract route the exception through an Any with the same calls, and type creates the exception
 * TypeCode with no members on first use.
 */
package worb.protocols.iiop.es.EvtUtils;

public class QueueIsEmptyHelper
{
  private static String  _id = "IDL:worb.protocols.iiop.es/EvtUtils/QueueIsEmpty:1.0";

  private QueueIsEmptyHelper () {}

  public static void insert (org.omg.CORBA.Any a, QueueIsEmpty that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
    write (out, that);
    a.read_value(out.create_input_stream(), type());
  }

  public static QueueIsEmpty extract (org.omg.CORBA.Any a)
  {
    return read(a.create_input_stream());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // The pop stub compares a reply's exception TypeCode against this value to decide whether to
      // throw QueueIsEmpty.
      __typeCode = org.omg.CORBA.ORB.init ().create_exception_tc (QueueIsEmptyHelper.id (), "QueueIsEmpty", new org.omg.CORBA.StructMember[0]);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static QueueIsEmpty read (org.omg.CORBA.portable.InputStream istream)
  {
    QueueIsEmpty value = new QueueIsEmpty ();
    // The id string is consumed only to advance the stream; its value is not checked.
    String _dummy = istream.read_string ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, QueueIsEmpty value)
  {
    ostream.write_string (id ());
  }

}
