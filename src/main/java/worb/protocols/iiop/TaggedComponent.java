/*
 * Carries a tag and its octet data, reading or writing the tag first, then the data. The tag uses
 * the CULong's single-argument read and write. The data is always handled with byte order false,
 * which the rest of the package uses for big-endian.
 */
package worb.protocols.iiop;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import worb.protocols.iiop.CDR.CULong;
import worb.protocols.iiop.CDR.OctetSequence;

public class TaggedComponent {

  CULong tag;
  OctetSequence component_data;

  public TaggedComponent() {

    tag = new CULong(0);
    component_data = new OctetSequence();
  }

  public TaggedComponent( CULong tag, OctetSequence component_data ) {

    this.tag=tag;
    this.component_data=component_data;
  }


  /**
   * Fills the existing field objects in place, so a default-constructed instance can be read into.
   */
  public final void read( InputStream input ) throws IOException {

    tag.read( input );
    component_data.read( input, false );
  }


  /**
   * Builds a new component from the stream instead of filling an existing one.
   */
  public final static TaggedComponent readTaggedComponent( InputStream input ) throws IOException {

    CULong rTag = CULong.readCULong( input );
    OctetSequence rComponent_data = OctetSequence.readOctetSequence( input, false );

    return new TaggedComponent( rTag, rComponent_data );
  }


  public final void write( OutputStream output ) throws IOException {

    tag.write( output );
    component_data.write( output, false );
  }
}
