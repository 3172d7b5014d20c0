package worb.protocols.iiop;

import java.io.IOException;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

import worb.protocols.iiop.CDR.COctet;

/**
 * A GIOP version held as two octets. Both fields are null until set by a constructor or a read.
 */
public class IIOPVersion {
  COctet major;
  COctet minor;

  /**
   * Create an empty IIOP Version
   */
  public IIOPVersion() {

  }

  /**
   * Instantiate an IIOP Version
   */
  public IIOPVersion(byte major, byte minor) {

    this.major = new COctet(major);
    this.minor = new COctet(minor);
  }

  public IIOPVersion(char major, char minor) {

    this.major = new COctet(major);
    this.minor = new COctet(minor);
  }

  /**
   * get the major from the version
   */
  public int getMajor() {
    // -1 means no version has been set.
    return (major != null) ? major.value : -1;
  }

  /**
   * get the minor from the version
   */
  public int getMinor() {
    return (minor != null) ? minor.value : -1;
  }

  /**
   * Read from the InputStream
   */
  public void read(InputStream in) throws IOException {
    // Reads with byte order false, which is big endian.
    major = COctet.readCOctet(in, false);
    minor = COctet.readCOctet(in, false);

  }

  /**
   * Read from the InputStream.
   * A byte order flag indicates big or little endian.
   */
  public void read(InputStream in, boolean byteOrder) throws IOException {
    major = COctet.readCOctet(in, byteOrder);
    minor = COctet.readCOctet(in, byteOrder);

  }

  /**
   * Read in a IIOP Version
   */
  public static IIOPVersion readIIOPVersion(java.io.InputStream in, boolean byteOrder) throws IOException {

    COctet major = COctet.readCOctet(in, byteOrder);
    COctet minor = COctet.readCOctet(in, byteOrder);

    // Single octets have no byte order, so the flag does not change the values read.
    return new IIOPVersion(major.value, minor.value);
  }

  /**
   * Read in a IIOP Version
   * @param in CDR Input Stream
   * @param byteOrder boolean flag indicating big-endian(false) or little endian (true)
   */
  public static IIOPVersion readIIOPVersion(InputStream in, boolean byteOrder) throws IOException {

    COctet major = COctet.readCOctet(in, byteOrder);
    COctet minor = COctet.readCOctet(in, byteOrder);

    return new IIOPVersion(major.value, minor.value);
  }

  public String toString() {
    // Throws NullPointerException on an unset version, unlike the getters. Major 1, minor 2 gives
    // "1.2".
    byte mjr = major.value;
    byte min = minor.value;

    return new String("" + mjr + "." + min);

  }

  /**
   * Write out the version in big endian.
   * There is no order flag that needs to be inserted into the stream
   */
  public void write(OutputStream out) throws IOException {

    // Both octets must be set before writing.
    major.writeBig(out);
    minor.writeBig(out);


  }

  /**
   * Write out the version. This flag indicates which type of encoding.
   * The order flag is <b>not</b> included into the stream. The byte
   * order is used to determine if the major and minor is in big
   * or little endian
   */
  public void write(OutputStream out, boolean byteOrder) throws IOException {

    major.write(out, byteOrder);
    minor.write(out, byteOrder);
  }
}
