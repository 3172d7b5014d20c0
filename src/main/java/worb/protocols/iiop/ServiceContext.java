/*
 * Carries one service context, a numeric id followed by an octet sequence of data, and reads or
 * writes the two in that order with the given byte order.
 */
package worb.protocols.iiop;

import java.io.IOException;

import org.omg.CORBA.portable.InputStream;

import worb.protocols.iiop.CDR.CULong;
import worb.protocols.iiop.CDR.OctetSequence;

public class ServiceContext {

  CULong context_id;
  OctetSequence context_data;

  /**
   * Default values give read() field objects to fill in place.
   */
  public ServiceContext() {
    context_id=new CULong( 0 );
    context_data=new OctetSequence();
  }

  public ServiceContext( CULong context_id, OctetSequence context_data) {
    this.context_id=context_id;
    this.context_data=context_data;
  }

  public void read( InputStream input, boolean byte_order) throws IOException {

    context_id.read( input, byte_order );
    context_data.read( input, byte_order );
  }

  /**
   * Unlike read(), the static readers build new field objects, so they need no existing instance.
   */
  public static ServiceContext readServiceContext( java.io.InputStream input, boolean byte_order) throws IOException {

    CULong context_id=CULong.readCULong( input, byte_order );
    OctetSequence context_data=OctetSequence.readOctetSequence( input, byte_order );

    return new ServiceContext( context_id, context_data );
  }

  public static ServiceContext readServiceContext( org.omg.CORBA.portable.InputStream input, boolean byte_order) throws IOException {

    CULong context_id=CULong.readCULong( input, byte_order );
    OctetSequence context_data=OctetSequence.readOctetSequence( input, byte_order );

    return new ServiceContext( context_id, context_data );
  }

  public void write( org.omg.CORBA.portable.OutputStream output, boolean byte_order ) throws IOException {

    context_id.write( output, byte_order );
    context_data.write( output, byte_order );
  }

}
