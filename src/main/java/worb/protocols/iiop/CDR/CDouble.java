/*
 * Holds one double and moves it as eight IEEE 754 bytes. The boolean flag of read and write picks
 * the byte order: true means little endian and false means big endian, matching the byte_order
 * that CDROutputStream.write_double passes after padding its position to a multiple of 8. The
 * java.io overloads build or decode the bytes here. The org.omg.CORBA.portable overloads ignore
 * the flag and hand the value to the stream's own read_double or write_double. readCDouble makes a
 * fresh instance and fills it through read.
 */
package worb.protocols.iiop.CDR;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class implements the double type in CDR encoding.
 * All methods have to differentiate between little and big
 * endian, if the machine can only handle one kind
 * of byte order, the above methods will call the readLittle
 * or the readBig method.
 */
public class CDouble implements CDRDebugFlags{
public double value;

public CDouble(double d){
 value = d;
}

public CDouble(float d){
 value = d;
}

public CDouble(int a){
 value = a;
}

public CDouble(Double f){
 value = f.doubleValue();
}

public CDouble(short d){
 value = d;
}

/**
 * Returns a double from an array of bytes (big endian, at most 8 bytes).
 */
final static public double getDouble(byte[] b){
    int i;
    long out = 0l, mask=1l;
    // Bytes are taken most significant first; with fewer than 8 bytes the value lands in the low
    // end of the bit pattern. Each byte is rebuilt as unsigned: 0xAE is -82, -82 & 0x7F gives
    // 0x2E, and because it was negative, ORing 128 gives 0xAE again.
    for(i=0; i<8 && i< b.length; i++){
        mask  = (long)(b[i] & 0x7F);
        if(b[i] < 0)
        	mask = mask | 128l;

        out   = (out << 8) | mask;
    }
    return Double.longBitsToDouble(out);
}

public static void main(String[] args){
    CDouble a, b, c;
    a= new CDouble(15);
    b= new CDouble(211);
    c= new CDouble(-197);

    System.out.println("The value is");
    try{

        a.write(System.out, true);
        a.write(System.out, false);
        b.write(System.out, true);
        b.write(System.out, false);
        c.write(System.out, true);
        c.write(System.out, false);
        System.out.println();
        byte[] bb= new byte[8];
        bb[0]=0x40;bb[1]=0x28;bb[2]=(byte)0xAE;bb[3]=0x14;
        bb[4]=0x7A;bb[5]=(byte)0xE1;bb[6]=0x47;bb[7]=(byte)0xAE;
        a.readBig(new ByteArrayInputStream(bb));
        System.out.println(" a.value "+a.value);

        a.writeBig(System.out);

    }catch(java.io.IOException e){}
}

/**
 * With true the bytes are read as little endian; with false, as big endian.
 */
final public void read(InputStream in, boolean blockAlignment)
throws IOException
{
  if (blockAlignment) {
    readLittle(in);
  }
  else {
    readBig(in);
  }
}

final public void read(org.omg.CORBA.portable.InputStream in, boolean blockAlignment)
{
    // The flag is not used here; the portable stream applies its own byte order and alignment.
    value = in.read_double();
}

final public void readBig(InputStream in)
throws IOException
{
  byte[] b = new byte[8];
  // All eight bytes are read, or EOFException at the end of the stream.
  new java.io.DataInputStream(in).readFully(b);
  value = getDouble(b);
}

final public void readBig(org.omg.CORBA.portable.InputStream in) {
    value = in.read_double();
}


static final public CDouble readCDouble(InputStream in, boolean byte_order)
throws IOException
{
	CDouble out=new CDouble(0);
	out.read(in, byte_order);
  return out;
}

	final public void readLittle(InputStream in)
	throws IOException
	{
		int i;
		byte bytes[] = new byte[8];
		byte rbytes[] = new byte[8];

		new java.io.DataInputStream(in).readFully(bytes);
		// Byte i moves to slot 7-i, so that getDouble, which expects big endian, assembles the
		// same bits.
		for(i=0; i<8; i++){
			rbytes[7-i] = bytes[i];
		}
		value = getDouble(rbytes);
	}

	final public void readLittle(org.omg.CORBA.portable.InputStream in) {
        value = in.read_double();
	}

  final public void write(OutputStream out, boolean blockAlignment)
throws IOException
{
	if (blockAlignment){
	  writeLittle(out);
	}
	else {
	  writeBig(out);
	};
}

final public void write(org.omg.CORBA.portable.OutputStream out, boolean blockAlignment) {
        out.write_double(value);
}

final void writeBig(OutputStream out)
throws IOException
{
  int i;
  long l= Double.doubleToLongBits(value);
  byte b[]= new byte[8];

  // The bit pattern is split into the low word dd and the high word dg, and b[0] gets the top byte
  // of dg. For 1.0, the bits 0x3FF0000000000000 give b[0]=0x3F, b[1]=0xF0 and zeros after.
  int dd=(int)(l & 0x00000000ffffffff);
  int dg=(int)(l >>> 32);

  b[7]= (byte) (dd & 0x000000ff);
  b[6]= (byte) ((dd >>> 8) & 0x0000000ff);
  b[5]= (byte) ((dd >>> 16) & 0x0000000ff);
  b[4]= (byte) ((dd >>> 24) & 0x0000000ff);
  b[3]= (byte) (dg & 0x000000ff);
  b[2]= (byte) ((dg >>> 8) & 0x0000000ff);
  b[1]= (byte) ((dg >>> 16) & 0x0000000ff);
  b[0]= (byte) ((dg >>> 24) & 0x0000000ff);
  out.write(b);
}

final public void writeBig(org.omg.CORBA.portable.OutputStream out)
{
        out.write_double(value);
}

final void writeLittle(OutputStream out)
throws IOException
{
	long l= Double.doubleToLongBits(value);
	byte b[]= new byte[8];

	int dd=(int)(l & 0x00000000ffffffff);
	int dg=(int)(l >> 32);

	// Mirror of writeBig: b[0] gets the lowest byte of dd and b[7] the top byte of dg.
	b[0]= (byte) (dd & 0x000000ff);
	b[1]= (byte) ((dd & 0x0000FF00) >> 8);
	b[2]= (byte) ((dd & 0x00FF0000) >> 16);
	b[3]= (byte) ((dd & 0xFF000000) >> 24);
	b[4]= (byte) (dg & 0x000000ff);
	b[5]= (byte) ((dg & 0x0000ff00) >> 8);
	b[6]= (byte) ((dg & 0x00ff0000) >> 16);
	b[7]= (byte) ((dg & 0xff000000) >> 24);

	out.write(b);
}


final public void writeLittle(org.omg.CORBA.portable.OutputStream out) {
        out.write_double(value);
}
}
