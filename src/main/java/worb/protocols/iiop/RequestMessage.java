/*
 * Models the fields of a GIOP request header and moves them in a fixed order: service contexts,
 * request id, response flag, object key, operation, principal. The static readRequestMessage
 * methods build a fresh message from a stream. The instance read methods instead fill the existing
 * field objects in place, so they need an instance made by the full constructor. read(input) and
 * write(output) without a flag use big-endian order, and every reader must keep the field order
 * the writers use.
 */
package worb.protocols.iiop;

import java.io.IOException;

import org.omg.CORBA.Principal;
import org.omg.CORBA.portable.InputStream;

import worb.protocols.iiop.CDR.CBoolean;
import worb.protocols.iiop.CDR.CDRByteArrayInputStream;
import worb.protocols.iiop.CDR.CString;
import worb.protocols.iiop.CDR.CULong;
import worb.protocols.iiop.CDR.OctetSequence;

public class RequestMessage extends GIOPMessage implements
    IIOPDebugFlags {

  ServiceContextList service_context;
  CULong request_id;
  CBoolean response_expected;
  OctetSequence object_key;
  CString operation;
  PrincipalImpl requesting_principal;

  public RequestMessage() {}

  /**
   * The boolean and the operation name are wrapped in CBoolean and CString, and the principal is
   * passed through a new PrincipalImpl, so the fields use the CDR types that the read and write
   * methods need.
   */
  public RequestMessage( ServiceContextList service_context, CULong request_id,
                         boolean response_expected, OctetSequence object_key,
                         String operation, org.omg.CORBA.Principal requesting_principal ) {

    this.service_context=service_context;
    this.request_id=request_id;
    this.response_expected=new CBoolean(response_expected);
    this.object_key=object_key;
    this.operation=new CString(operation);
    this.requesting_principal=new PrincipalImpl( requesting_principal );
  }


  public final OctetSequence getObjectKey() { return object_key; }


  /**
   * Returns a new String with the operation's text, or null when no operation was set.
   */
  public final java.lang.String getOperation() {
    String returnValue=null;
    if ( operation != null )
      returnValue=new String( operation.value );

    return returnValue;
  }


  public final org.omg.CORBA.Principal getPrincipal() {
    return null;
  }


  /**
   * Yields -1 when no request id is set, as with a default-constructed message.
   */
  public final int getRequestId() {
    int returnValue=-1;
    if ( request_id != null )
      returnValue=request_id.value;

    return returnValue;
  }


  public final ServiceContextList getServiceContextList() { return service_context; }


  public final boolean isResponseExpected() {
    boolean returnValue=false;
    if ( response_expected != null )
      returnValue=response_expected.value;

    return returnValue;
  }


  /**
   * The flagless read is fixed to big-endian.
   */
  public final void read( InputStream input ) throws IOException { readBig(input); }


  /**
   * Each field reads itself in the same order as write(output, byte_order), so the two must change
   * together.
   */
  public final void read( InputStream input, boolean byte_order ) throws IOException {

    service_context.read( input,byte_order );
    request_id.read( input,byte_order );
    response_expected.read( input,byte_order );
    object_key.read( input,byte_order );
    operation.read( input,byte_order );
    requesting_principal.read( input,byte_order );
  }


  public final void readBig( InputStream input ) throws IOException {

    service_context.readBig( input );
    request_id.readBig( input );
    response_expected.readBig( input );
    object_key.readBig( input );
    operation.readBig( input );
    requesting_principal.readBig( input );
  }


  public final void readLittle( InputStream input ) throws IOException {

    service_context.readLittle( input );
    request_id.readLittle( input );
    response_expected.readLittle( input );
    object_key.readLittle( input );
    operation.readLittle( input );
    requesting_principal.readLittle( input );
  }


  /**
   * For java.io streams the principal arrives as an octet sequence; it is decoded as a
   * PrincipalImpl only when non-empty, otherwise an empty PrincipalImpl stands in its place.
   */
  public static final RequestMessage readRequestMessage( java.io.InputStream input, boolean byte_order ) throws IOException {

    ServiceContextList service_context=ServiceContextList.readServiceContextList( input,byte_order );
    CULong request_id=CULong.readCULong( input,byte_order );
    CBoolean response_expected=CBoolean.readCBoolean( input,byte_order );
    OctetSequence object_key=OctetSequence.readOctetSequence( input,byte_order );
    CString operation=CString.readCString( input,byte_order );
    OctetSequence rPrincipal=OctetSequence.readOctetSequence( input,byte_order );
    String debugPri="null";
    Principal requesting_principal=new PrincipalImpl();
    if ( rPrincipal.getLength() > 0 ) {
      CDRByteArrayInputStream tmpPri = new CDRByteArrayInputStream( rPrincipal.value );
      requesting_principal=PrincipalImpl.readPrincipal( tmpPri, byte_order );
    }

    byte[] tmpP=requesting_principal.name();

    if ( tmpP != null )
      debugPri=new String( tmpP );

    return new RequestMessage( service_context,
                               request_id,
                               response_expected.value,
                               object_key,
                               operation.value,
                               requesting_principal );
  }


  /**
   * On a CORBA portable stream the principal is read directly from the stream rather than
   * unwrapped from an octet sequence as in the java.io variant.
   */
  public static final RequestMessage readRequestMessage( org.omg.CORBA.portable.InputStream input, boolean byte_order ) throws IOException {

    ServiceContextList service_context=ServiceContextList.readServiceContextList( input,byte_order );
    CULong request_id=CULong.readCULong( input,byte_order );
    CBoolean response_expected=CBoolean.readCBoolean( input,byte_order );
    OctetSequence object_key=OctetSequence.readOctetSequence( input,byte_order );
    CString operation=CString.readCString( input,byte_order );
    String debugPri="null";
    Principal requesting_principal=PrincipalImpl.readPrincipal( input,byte_order );

    byte[] tmpP=requesting_principal.name();

    if ( tmpP != null )
      debugPri=new String( tmpP );

    return new RequestMessage( service_context,
                               request_id,
                               response_expected.value,
                               object_key,
                               operation.value,
                               requesting_principal );
  }


  /**
   * The flagless write is fixed to big-endian, matching read(input).
   */
  public final void write( org.omg.CORBA.portable.OutputStream output ) throws IOException { writeBig( output ); }


  /**
   * Fields are written in the exact order the readers expect.
   */
  public final void write( org.omg.CORBA.portable.OutputStream output, boolean byte_order ) throws IOException {

    service_context.write( output, byte_order );
    request_id.write( output, byte_order );
    response_expected.write( output, byte_order );
    object_key.write( output, byte_order );
    operation.write( output, byte_order );
    requesting_principal.write( output, byte_order );
  }


  public final void writeBig( org.omg.CORBA.portable.OutputStream output ) throws IOException {

    service_context.writeBig( output );
    request_id.writeBig( output );
    response_expected.writeBig( output );
    object_key.writeBig( output );
    operation.writeBig( output );
    requesting_principal.writeBig( output );
  }


  public final void writeLittle( org.omg.CORBA.portable.OutputStream output ) throws IOException {

    service_context.writeLittle( output);
    request_id.writeLittle( output);
    response_expected.writeLittle( output);
    object_key.writeLittle( output);
    operation.writeLittle( output);
    requesting_principal.writeLittle( output);
  }


}
