package worb.protocols.iiop.CDR;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * This class implements the CFixed type in CDR encoding.
 * Little endian reading and writing use the big endian methods.
 */
public class CFixed {
	public BigDecimal value;
	/**
	 * Byte count is num_of_digits / 2 rounded up. Example: 5 digits give 3 bytes and 4 digits give
	 * 2.
	 */
	int num_of_digits;

	/**
	 * Integer inputs pass through double. Whole values come out with scale 0.
	 */
	public CFixed(int a, int b){
		this(new BigDecimal((double) a), b);
	}

	public CFixed(Integer a, int b){
		this(new BigDecimal((double) a.intValue()), b);
	}

	public CFixed(BigDecimal d, int num){
		value = d;
		num_of_digits = num;
	}

	public CFixed(short a, int b){
		this(new BigDecimal((double) a), b);
	}

    public static void main(String[] args){
      /* Nothing to do here */
    }

final public void read(InputStream in, boolean blockAlignment)
throws IOException
{
	// Byte order does not change a byte sequence, so both orders share the big-endian code.
	if (blockAlignment) {
		readLittle(in);
	}
	else
	  readBig(in);
}

final public void read(org.omg.CORBA.portable.InputStream in) {
        readBig(in);
}

final public void read(org.omg.CORBA.portable.InputStream in, boolean blockAlignment) {
        if (blockAlignment) {
                readLittle(in);
        }
        else
          readBig(in);
}


final void readBig(InputStream in)
throws IOException
{
	int i, numberOfBytes= num_of_digits/2;
	if (numberOfBytes* 2 < num_of_digits) numberOfBytes++;
	byte[] b = new byte[numberOfBytes];
	in.read(b);
	// The bytes are read as a big-endian two's-complement unscaled value, with the scale of the
	// value this CFixed holds.
	value = new BigDecimal(new BigInteger(b), value.scale());
}

final public void readBig(org.omg.CORBA.portable.InputStream in) {
        int i, numberOfBytes= num_of_digits/2;
        if (numberOfBytes* 2 < num_of_digits) numberOfBytes++;
        byte[] b = new byte[numberOfBytes];
        for(i=0; i < numberOfBytes; i++) {
        	b[i]= in.read_octet();
	}

        value = new BigDecimal(new BigInteger(b), value.scale());
}


/**
 * byte_order true calls readLittle, which reads exactly like readBig.
 */
static final public CFixed readCFixed(org.omg.CORBA.portable.InputStream in, boolean byte_order, int b)
throws IOException
{
  CFixed out=new CFixed(new BigDecimal(0.0e0),b);
  out.read(in, byte_order);
  return out;
}

	final void readLittle(InputStream in)
	throws IOException
	{
		readBig(in);
	}

	final public void readLittle(org.omg.CORBA.portable.InputStream in) {
        readBig(in);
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

  final public void write(org.omg.CORBA.portable.OutputStream out) {
        writeBig(out);
}

final public void write(org.omg.CORBA.portable.OutputStream out, boolean blockAlignment) {
        writeBig(out);
}

final void writeBig(OutputStream out)
throws IOException
{
  int i, numberOfBytes= num_of_digits/2;
  if (numberOfBytes* 2 < num_of_digits) numberOfBytes++;
  byte[] b= new byte[numberOfBytes];

  fillUnscaled(b);
  out.write(b);
}

final public void writeBig(org.omg.CORBA.portable.OutputStream out)
{
        int i, numberOfBytes= num_of_digits/2;
        if (numberOfBytes* 2 < num_of_digits) numberOfBytes++;
        byte[] b= new byte[numberOfBytes];
        fillUnscaled(b);

        for(i=0; i<numberOfBytes; i++) {
        	out.write_octet(b[i]);
	}

}

/**
 * Fills b, the numberOfBytes bytes readBig reads, with the two's-complement form of the unscaled value,
 * sign-extended on the left. Example: 5 with 4 digits gives 00 05. A value whose form needs more
 * bytes, such as 300 with 2 digits, is refused with MARSHAL.
 */
private void fillUnscaled(byte[] b)
{
  byte[] v = value.unscaledValue().toByteArray();
  if (v.length > b.length)
    throw new org.omg.CORBA.MARSHAL("fixed value " + value + " does not fit in " + num_of_digits + " digits");
  for(int i=0; i<b.length; i++)
    b[i] = (i < b.length - v.length) ? (byte)(v[0] < 0 ? -1 : 0) : v[i - (b.length - v.length)];
}

final void writeLittle(OutputStream out)
throws IOException
{
	writeBig(out);
}

final public void writeLittle(org.omg.CORBA.portable.OutputStream out) {
        writeBig(out);
}
}
