/*
 * Builds and runs one dynamic client call over the given streams. Argument slots are added to
 * nameValueList as flagged NamedValues that the caller fills. invoke() writes the request header
 * and the in and inout values into one CDR body, puts a GIOP header in front and writes both. If a
 * response is expected, it reads the reply and fills the result and the out and inout values,
 * records a user exception in the environment, or throws a system exception. Both streams are
 * closed at the end of every invoke(), so each instance serves a single call, and set_return_type
 * must come before invoke() for a result to be read.
 */
package worb.protocols.iiop;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import org.omg.CORBA.Bounds;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.Request;
import org.omg.CORBA.UnknownUserException;
import org.omg.CORBA.WrongTransaction;

import worb.protocols.iiop.CDR.CDRByteArrayInputStream;
import worb.protocols.iiop.CDR.CDRByteArrayOutputStream;
import worb.protocols.iiop.CDR.CDRInputStream;
import worb.protocols.iiop.CDR.CString;
import worb.protocols.iiop.CDR.CULong;
import worb.protocols.iiop.CDR.OctetSequence;
import worb.protocols.iiop.tc.TypeCodeHelper;

public class RequestImpl extends Request implements
    IIOPDebugFlags {

  /**
   * Holds the body of a USER_EXCEPTION reply; its type is an exception TypeCode built from null
   * arguments, and after reading it is wrapped in an UnknownUserException stored in myEnv.
   */
  CAny myExp;
  ExceptionListImpl myExceptions;
  EnvironmentImpl myEnv;
  ContextListImpl myCntList;
  ContextImpl myContext;
  org.omg.CORBA.Object myObject;
  String opr_name;
  OutputStream out;
  InputStream in;
  NamedValueImpl myResult;
  NVListImpl nameValueList;
  String host;
  int port;
  OctetSequence objKey;
  /**
   * Passed to the request CDR stream, to the request header and to the GIOP header; only the reply
   * decoding uses the byte order announced by the reply itself.
   */
  boolean byte_order = false;
  boolean response_expected = true;
  /**
   * Written into every request header; it starts at 1 and nothing in this class changes it.
   */
  int req_id = 1;
  /**
   * Set only by set_return_type; without it a NO_EXCEPTION reply skips the result and reads the
   * first out or inout value straight away.
   */
  boolean return_expected = false;
  Thread runner;
  Vector myNamedValues = null;

  /**
   * Leaves operation, object key, target and streams unset; only the argument list, result,
   * exceptions and environment are ready.
   */
  public RequestImpl() {
    myResult = new NamedValueImpl( new CAny() );
    nameValueList=new NVListImpl();
    myExceptions=new ExceptionListImpl();
    myEnv=new EnvironmentImpl();
    myExp=new CAny();
    myExp.type(TypeCodeHelper.create_exception_tc(null,null,null));
  }

  /**
   * hostAndPort and serverPort are only stored; invoke() talks solely through oStream and iStream,
   * and byte_order keeps its default of false.
   */
  public RequestImpl( String hostAndPort, int serverPort, String operation, OctetSequence objectKey, OutputStream oStream, InputStream iStream ) {
    myResult = new NamedValueImpl( new CAny() );
    opr_name = new String( operation );
    host = new String( hostAndPort );
    port = serverPort;
    objKey = objectKey;
    nameValueList=new NVListImpl();
    out = oStream;
    in = iStream;
    myExceptions=new ExceptionListImpl();
    myEnv=new EnvironmentImpl();
    myExp=new CAny();
    myExp.type( TypeCodeHelper.create_exception_tc( null, null, null ) );
  }

  /**
   * Same as the previous constructor, but byte_order picks the byte order written into both the
   * request body and the GIOP header.
   */
  public RequestImpl( String hostAndPort, int serverPort, String operation, OctetSequence objectKey, OutputStream oStream, InputStream iStream, boolean b_order ) {
    myResult = new NamedValueImpl( new CAny() );
    opr_name = new String( operation );
    host = new String( hostAndPort );
    port = serverPort;
    objKey = objectKey;
    nameValueList=new NVListImpl();
    out = oStream;
    in = iStream;
    myExceptions=new ExceptionListImpl();
    myEnv=new EnvironmentImpl();
    myExp=new CAny();
    myExp.type( TypeCodeHelper.create_exception_tc( null, null, null ) );
    byte_order=b_order;
  }

  public int add_arg( CString name, CAny value, CULong flags ) { return 0; }

  /**
   * Returns the same Any that sits in the list, so the caller fills it after adding; list order is
   * the order the values go on the wire.
   */
  public org.omg.CORBA.Any add_in_arg() {
    CAny tmpAny=new CAny();
    // The flag is wrapped in a CULong and no name is given, unlike the add_named_* variants, which
    // pass a String name and a plain int flag.
    NamedValueImpl tmpNVal= new  NamedValueImpl( new CULong(org.omg.CORBA.ARG_IN.value ), tmpAny );
    nameValueList.add_Item(tmpNVal);
    return tmpAny;
  }

  public org.omg.CORBA.Any add_inout_arg() {
    CAny tmpAny=new CAny();
    NamedValueImpl tmpNVal= new  NamedValueImpl( new CULong(org.omg.CORBA.ARG_INOUT.value ), tmpAny );
    nameValueList.add_Item(tmpNVal);
    return tmpAny;
  }

  public org.omg.CORBA.Any add_named_in_arg( java.lang.String name ) {
    CAny tmpAny=new CAny();
    NamedValueImpl tmpNVal= new  NamedValueImpl( name ,tmpAny, org.omg.CORBA.ARG_IN.value );
    nameValueList.add_Item(tmpNVal);
    return tmpAny;
  }

  public org.omg.CORBA.Any add_named_inout_arg( java.lang.String name ) {
    CAny tmpAny=new CAny();
    NamedValueImpl tmpNVal= new  NamedValueImpl( name ,tmpAny, org.omg.CORBA.ARG_INOUT.value );
    nameValueList.add_Item(tmpNVal);
    return tmpAny;
  }

  public org.omg.CORBA.Any add_named_out_arg( java.lang.String name ) {
    CAny tmpAny=new CAny();
    NamedValueImpl tmpNVal= new  NamedValueImpl( name ,tmpAny, org.omg.CORBA.ARG_OUT.value );
    nameValueList.add_Item(tmpNVal);
    return tmpAny;
  }

  public org.omg.CORBA.Any add_out_arg() {
    CAny tmpAny=new CAny();
    NamedValueImpl tmpNVal= new  NamedValueImpl( new CULong(org.omg.CORBA.ARG_OUT.value ), tmpAny );
    nameValueList.add_Item(tmpNVal);
    return tmpAny;
  }

  public org.omg.CORBA.NVList arguments() { return nameValueList; }

  public org.omg.CORBA.ContextList contexts() { return myCntList; }

  public org.omg.CORBA.Context ctx()  { return myContext; }

  /**
   * Wraps the given context in a new ContextImpl instead of keeping the caller's object.
   */
  public void ctx(org.omg.CORBA.Context context) {
    myContext=new ContextImpl( context );
  }

  public int delete() { return 0; }

  public org.omg.CORBA.Environment env()  { return myEnv; }

  public org.omg.CORBA.ExceptionList exceptions()  { return myExceptions; }

  public void get_response() throws WrongTransaction {}

  public int get_response( CULong flags ) { return 0; }

  public void invoke() {

    /////////////////////////////
    //                         //
    // Sending request message //
    //                         //
    /////////////////////////////

    try {

      // Create and write CDR header for request message:

      CDRByteArrayOutputStream tmpMessage = new CDRByteArrayOutputStream(byte_order, 12 );
      // The header carries an empty service context list and a principal built from "nobody";
      // objKey and opr_name must be set, so the default constructor is not enough.
      RequestMessage tmpReq = new RequestMessage( new ServiceContextList(), new CULong( req_id ), response_expected, objKey, opr_name, new PrincipalImpl("nobody") );

      // The header goes first in the same buffer so the argument values follow it directly inside
      // the message body.
      tmpReq.write( tmpMessage, byte_order );

      // write parameters which were marked as in or inout params, in declaration order:

      for (int i=0; i < nameValueList.count(); i++) {
        try {
          NamedValue tmp=nameValueList.item(i);
          // Null items and values that are not CAny are skipped silently, and a Bounds exception
          // only skips that index.
          if ( tmp != null )
            if ( (tmp.value() instanceof CAny) ) {
              // Flags are compared for equality, so out arguments send nothing and only in and
              // inout values are marshalled.
              if ( tmp.flags() == org.omg.CORBA.ARG_IN.value || tmp.flags() == org.omg.CORBA.ARG_INOUT.value ) {
                tmp.value().write_value(tmpMessage);
              }
            }
        } catch (Bounds bounds) {}
      }

      // create GIOP message header struct and send both message header and message body out:

      byte[] msgBody = tmpMessage.toByteArray();
      ByteArrayOutputStream tmpBOS = new ByteArrayOutputStream();
      // GIOP 1.0 header; the size covers only the body, so the header bytes are not counted in it.
      GIOPMessageHeader tmpMsgH= 
        new GIOPMessageHeader( new IIOPVersion( (byte) 1,(byte) 0 ),
                               byte_order,
                               0, // request message
                               msgBody.length );

      // Header and body are gathered into one buffer so the whole message reaches out in a single
      // write before the flush.
      tmpBOS.write( tmpMsgH.toByteArray() );
      tmpBOS.write( tmpMessage.toByteArray() );

      out.write( tmpBOS.toByteArray() );
      out.flush();

      ////////////////////////////
      //                        //
      // Receiving reply status //
      //                        //
      ////////////////////////////

      // wait here for the reply:

      if ( response_expected ) {

        // read the GIOP message header first, then the message body of the announced size:

        CDRInputStream tmpInput = new CDRInputStream( in );
        GIOPMessageHeader tmpHeader = GIOPMessageHeader.readGIOPMessageHeader(tmpInput);

        byte[] tmpBody=null;
        // With a zero-size reply, tmpBody stays null and the whole reply evaluation below is
        // skipped, leaving the result and arguments untouched.
        if ( tmpHeader.getMessageSize() > 0 ) {
          tmpBody = new byte[ (int)tmpHeader.getMessageSize() ];

          DataInputStream tmpInputS = new DataInputStream(tmpInput.getInputStream());
          // readFully blocks until the whole announced body has arrived; a stream that ends early
          // throws an IOException, which becomes COMM_FAILURE.
          tmpInputS.readFully( tmpBody,0,tmpBody.length );
        }

        int tmpReplyStatus;
        ReplyMessage tmpReply=null;
        CDRInputStream tmpInputReply;
        if ( tmpHeader.getMessageSize() > 0 ) {
          switch ( tmpHeader.getMessageType() ) {

            case GIOPModule.Reply:

              // evaluate message information

              tmpInputReply= new CDRByteArrayInputStream( tmpBody, tmpHeader.getByteOrder(),12 );

              tmpReply = ReplyMessage.readReplyMessage(tmpInputReply, tmpHeader.getByteOrder() );
              tmpReplyStatus= tmpReply.getReplyStatus();

              switch ( tmpReplyStatus ) {

                case ReplyMessage.NO_EXCEPTION:

                  // The result is read before any out values because the reply body carries it
                  // first.
                  if ( return_expected ) {
                    myResult.value().read_value( tmpInputReply,
                                                 (myResult.value().type()) );
                  }

                  // read parameters which were marked as inout or out params, in declaration order:

                  for (int i=0; i < nameValueList.count(); i++) {
                    try {
                      NamedValue tmp=nameValueList.item(i);
                      if ( tmp != null )
                        if ( (tmp.value() instanceof CAny) ) {
                          // Mirrors the send loop with the other flags: inout and out values are
                          // read back, in values are left as sent.
                          if ( tmp.flags() == org.omg.CORBA.ARG_INOUT.value || tmp.flags() == org.omg.CORBA.ARG_OUT.value ) {
                            tmp.value().read_value( tmpInputReply,
                                                    ( tmp.value().type() ) );
                          }
                        }
                    } catch (Bounds bounds) {}
                  }
                  break;

                case ReplyMessage.USER_EXCEPTION:

                  // A user exception is not thrown; the caller must check env().exception() after
                  // invoke() returns.
                  myExp.read_value( tmpInputReply, myExp.type() );
                  myEnv.exception(new UnknownUserException(myExp));
                  break;

                case ReplyMessage.SYSTEM_EXCEPTION: {
                  // Ordinarily leaves invoke() with a thrown exception; the break is reached only
                  // when the repository id does not start with "IDL:".
                  throwSystemException( tmpInputReply );
                  break;
                }

                // Any other reply status leaves the result and arguments as they were.
                default:
                  break;
              }
              break;

            // Message types other than Reply are read but ignored.
            default:
              break;
          }
        }
      }
    } catch (IOException e) {
      // Only IOExceptions are mapped here; a system exception thrown from a reply passes through
      // unchanged, and the finally block still closes both streams.
      throw new org.omg.CORBA.COMM_FAILURE( e.toString() );
    } finally {
      // one request a connection: closing frees the server's worker
      try { out.close(); in.close(); } catch (IOException e) {}
    }
  }

  /**
   * Throws the system exception that a SYSTEM_EXCEPTION reply carries, named by its repository
   * id; the stream stands after the reply header.
   */
  static void throwSystemException( CDRInputStream tmpInputReply ) {
    // The body holds the repository id, the minor code and the completion status; the two ulongs
    // are read only to consume them.
    String tmpStr = tmpInputReply.read_string();
    tmpInputReply.read_ulong();
    tmpInputReply.read_ulong();

    String tmpSub = new String();

    // Example: "IDL:omg.org/CORBA/COMM_FAILURE:1.0" loses its first 12 characters ("IDL:omg.org/")
    // and the trailing ":1.0", giving "CORBA/COMM_FAILURE" and so "org.omg.CORBA.COMM_FAILURE"; an
    // id without the "IDL:" prefix makes the method return without throwing.
    if ( tmpStr.startsWith("IDL:") ) {
      tmpSub = tmpStr.substring( 12,tmpStr.lastIndexOf(":") ).replace('/','.');
      String ex = "org.omg."+tmpSub;

      // load the system exception class named by the repository id and throw it;
      // if anything goes wrong with the exception object, a runtime error is thrown:

      Class exClass = null;
      try {
        // Passing false for initialization means looking the class up does not run its static
        // initializers.
        exClass = Class.forName( ex, false, RequestImpl.class.getClassLoader() );
      } catch (ClassNotFoundException cnfe) {}

      // A name that cannot be loaded, or that names a class outside the SystemException hierarchy,
      // becomes UNKNOWN carrying the raw id, so only SystemException subclasses go on to be
      // instantiated.
      if ( exClass == null || !org.omg.CORBA.SystemException.class.isAssignableFrom( exClass ) )
        throw new org.omg.CORBA.UNKNOWN( tmpStr );

      CORBALoader loader = new CORBALoader(".");
      // The instance is created by class name through CORBALoader; the minor code and completion
      // status read above are not passed to it.
      Object exception = loader.loadObject( ex );

      throw (RuntimeException) exception;
    }
  }

  public java.lang.String operation()  { return opr_name; }

  public boolean poll_response()  { return false; }

  public org.omg.CORBA.NamedValue result()  { return myResult; }

  public org.omg.CORBA.Any return_value()  { return myResult.value(); }

  public int send( CULong flags ) { return 0; }

  public void send_deferred() {
    System.out.println(" I am in send_deferred() of RequestImpl ");
  }

  public void send_oneway() {
    System.out.println(" I am in send_oneway() of RequestImpl ");
  }

  /**
   * Besides switching on result reading, the TypeCode set here is the one invoke() uses to decode
   * the result from the reply.
   */
  public void set_return_type( org.omg.CORBA.TypeCode tc ) {
    return_expected=true;
    myResult.value().type(tc);
  }

  public org.omg.CORBA.Object target() { return myObject; }
}
