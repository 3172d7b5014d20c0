/*
 * Holds the service contexts of a GIOP message as a count followed by that many contexts, and
 * reads or writes them in a chosen or fixed byte order. Every reader refuses counts beyond the
 * signed int range before allocating, then grows a list while reading each context. The writers
 * loop over the stored count, so elements must hold at least num_of_ele entries. An empty list
 * made by the default constructor writes just a zero count.
 */
package worb.protocols.iiop;

import java.io.IOException;
import java.util.ArrayList;

import worb.protocols.iiop.CDR.CULong;

public class ServiceContextList {

  /**
   * The count that is sent; the write loops use it rather than elements.length.
   */
  CULong num_of_ele;
  ServiceContext[] elements;

  public ServiceContextList() {
    super();
    num_of_ele=new CULong(0);
  }

  /**
   * The count is taken from the array length, so the two start out consistent.
   */
  public ServiceContextList( ServiceContext[] elements ) {
    super();
    num_of_ele=new CULong( elements.length );
    this.elements=elements;
  }

  // Reading:

  // A count above the signed 32-bit range is refused; the list grows as contexts are read, so a
  // large count in a short message fails on a read, not on one large allocation.
  static int capacity( int count ) throws IOException {
    // The ulong arrives as an int, so counts of 2^31 or more come out negative; for example,
    // 0xFFFFFFFF reads as -1 and is reported as 4294967295 through the mask. A count of 1000
    // starts with a capacity of 16.
    if (count < 0)
      throw new IOException( "Invalid service context count: " + (count & 0xffffffffL) );
    return Math.min( count, 16 );
  }


  // generic read method:

  public final void read( org.omg.CORBA.portable.InputStream input, boolean byte_order ) throws IOException {

    // Fills the existing count object in place and replaces elements with a new array sized to
    // what was read.
    num_of_ele.read( input, byte_order );
    ArrayList<ServiceContext> se_cont=new ArrayList<ServiceContext>( capacity( num_of_ele.value ) );

    for (int i=0; i < num_of_ele.value; i++) {

      se_cont.add( ServiceContext.readServiceContext( input, byte_order ) );
    }
    elements=se_cont.toArray( new ServiceContext[ se_cont.size() ] );
  }


  // explicit BigEndian

  public final void readBig( org.omg.CORBA.portable.InputStream input ) throws IOException {

    // false selects big-endian here, as in the other readers and writers.
    num_of_ele.read( input, false );
    ArrayList<ServiceContext> se_cont=new ArrayList<ServiceContext>( capacity( num_of_ele.value ) );

    for (int i=0; i < num_of_ele.value; i++) {

      se_cont.add( ServiceContext.readServiceContext( input, false ) );
    }
    elements=se_cont.toArray( new ServiceContext[ se_cont.size() ] );
  }


  // explicit LittleEndian

  public final void readLittle( org.omg.CORBA.portable.InputStream input ) throws IOException {

    // true selects little-endian.
    num_of_ele.read( input, true );
    ArrayList<ServiceContext> se_cont=new ArrayList<ServiceContext>( capacity( num_of_ele.value ) );

    for (int i=0; i < num_of_ele.value; i++) {

      se_cont.add( ServiceContext.readServiceContext( input, true ) );
    }
    elements=se_cont.toArray( new ServiceContext[ se_cont.size() ] );
  }



  // Writing:


  // generic write method:

  public final void write( org.omg.CORBA.portable.OutputStream output, boolean byte_order ) throws IOException {

    // The count goes before the elements, matching what the readers expect.
    num_of_ele.write( output, byte_order );

    for (int i=0; i < num_of_ele.value; i++) {

      elements[i].write( output, byte_order );
    }
  }

  // explicit BigEndian

  public final void writeBig( org.omg.CORBA.portable.OutputStream output ) throws IOException {

    num_of_ele.write( output, false );

    for (int i=0; i < num_of_ele.value; i++) {

      elements[i].write( output, false );
    }
  }

  // explicit LittleEndian

  public final void writeLittle( org.omg.CORBA.portable.OutputStream output ) throws IOException {

    num_of_ele.write( output, true );

    for (int i=0; i < num_of_ele.value; i++) {

      elements[i].write( output, true );
    }
  }

  // Read servicecontext list from input stream (static)

  public static final ServiceContextList readServiceContextList( java.io.InputStream input, boolean byte_order ) throws IOException {

    // Builds a new list, so its count comes from the array that was actually read.
    CULong num_of_ele=CULong.readCULong( input, byte_order );
    ArrayList<ServiceContext> se_cont=new ArrayList<ServiceContext>( capacity( num_of_ele.value ) );

    for (int i=0; i < num_of_ele.value; i++) {

      se_cont.add( ServiceContext.readServiceContext( input, byte_order ) );
    }

    return new ServiceContextList( se_cont.toArray( new ServiceContext[ se_cont.size() ] ) );
  }

  public static final ServiceContextList readServiceContextList( org.omg.CORBA.portable.InputStream input, boolean byte_order ) throws IOException {

    CULong num_of_ele=CULong.readCULong( input, byte_order );
    ArrayList<ServiceContext> se_cont=new ArrayList<ServiceContext>( capacity( num_of_ele.value ) );

    for (int i=0; i < num_of_ele.value; i++) {

      se_cont.add( ServiceContext.readServiceContext( input, byte_order ) );
    }

    return new ServiceContextList( se_cont.toArray( new ServiceContext[ se_cont.size() ] ) );
  }
}
