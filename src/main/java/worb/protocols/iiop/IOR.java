/*
 * Holds an object reference as a type id plus a sequence of tagged profiles, and converts it to
 * and from CDR and the textual "IOR:" hex form. parseIOR decodes the hex text, reads the leading
 * byte-order flag and then the type id and profiles in that order. toString reverses this by
 * writing the flag, the type id and the profiles and hex-encoding the bytes. The instance read and
 * write methods act on the type id and profiles already in place, so they need an object built
 * with the two-argument constructor or filled by parseIOR; readIOR builds a new object instead.
 */
package worb.protocols.iiop;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

import worb.protocols.iiop.CDR.CBoolean;
import worb.protocols.iiop.CDR.CDRByteArrayInputStream;
import worb.protocols.iiop.CDR.CDRByteArrayOutputStream;
import worb.protocols.iiop.CDR.CDRInputStream;
import worb.protocols.iiop.CDR.COctet;
import worb.protocols.iiop.CDR.CString;
import worb.protocols.iiop.CDR.OctetSequence;

public class IOR implements IIOPDebugFlags {
  CString type_id;
  TaggedProfileSequence profiles;
  /**
   * Byte order taken from the flag at the start of a parsed IOR; it stays false until parseIOR
   * reaches that flag.
   */
  boolean order = false;

  public IOR() {
  }

  public IOR(String tid, TaggedProfileSequence profiles) {
    this.type_id = new CString(tid);
    this.profiles = profiles;

  }

  public final boolean getByteOrder() {
    return order;
  }

  public final TaggedProfileSequence getProfiles() {
    return profiles;
  }

  public final String getType_id() {
    return (type_id != null) ? type_id.value : null;
  }

  /**
   * Reads one line from standard input, tries to parse it as a stringified IOR and prints its
   * contents; every exception is swallowed.
   */
  public static void main(String[] args) {

    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

    String line;

    System.out.print("IOR : ");

    try {

      line = in.readLine();

      System.out.println("read : " + line);
      IOR ior = new IOR();
      boolean ret = ior.parseIOR(line.getBytes());
      if (ret) {
        System.out.println(" parsed ");
        byte b = 108;
        byte h = 76;
        System.out.println((char) b + " " + b);
        System.out.println((char) h + " " + h);

        ior.println();


      }

      else {
        System.out.println(" cannot parse ");

      }


    } catch (IOException ie) {

    } catch (Exception e) {

    }

    byte b = 108;
    byte h = 76;
    System.out.println((char) b + " " + b);
    System.out.println((char) h + " " + h);


  }


  /**
   * Returns true only when the text starts with "IOR:" and the decoded bytes read without an
   * IOException; otherwise it returns false and the fields may be partly set. The array must hold
   * at least four bytes for the prefix check.
   */
  public final boolean parseIOR(byte[] data) {

    boolean ret = false;


    // Check that its a IOR

    if (data[0] == 'I' &&
        data[1] == 'O' &&
        data[2] == 'R' &&
        data[3] == ':') {


      // Two hex characters make one byte, so the 8-byte text "IOR:00ab" gives (8 - 4) / 2 = 2
      // bytes; an odd trailing character is dropped by the integer division.
      byte[] bytes = new byte[(data.length - 4) / 2];

      // Convert the hex representation to the hex value
      // hex range is 0-9,a-f,A-F

      for (int i = 0; i < bytes.length; i++) {

        // The first character of each pair is the high nibble, shifted left by 4, and the second
        // fills the low nibble.
        bytes[i] = (byte) ((COctet.hexToByte(data[i * 2 + 4]) << 4) |

            COctet.hexToByte(data[i * 2 + 5]));

      }

      try {

        // Read the decoded IOR
        CDRInputStream in = new CDRByteArrayInputStream(bytes);

        // The first decoded byte is the byte-order flag, read before the order is known; the
        // stream then reads the type id and profiles in the order it gives.
        CBoolean order = CBoolean.readCBoolean(in, false);

        // Set the inputstream byte-order to this
        in.setByteOrder(order.value);


        this.order = order.value;

        this.order = order.value;

        type_id = CString.readCString(in, order.value);
        profiles = TaggedProfileSequence.readTaggedProfileSequence(in, order.value);

        ret = true;

      } catch (IOException e) {

        System.out.println(" Exception " + e);

      }

    }

    return ret;
  }

  /**
   * Prints the type id and each profile's tag and hex data, then decodes each profile body;
   * profiles must be set.
   */
  public final void println() {

    System.out.println(" type_id :" + ((type_id != null) ? type_id.value : "null"));


    System.out.println(" Number of Profiles " + profiles.getNumberOfElements());
    for (int i = 0; i < profiles.getNumberOfElements(); i++) {

      TaggedProfile t = profiles.getTaggedProfileIndex(i);

      if (t != null) {


        System.out.print(" TAG " + t.getTag());

        OctetSequence os = t.getProfileData();
        System.out.println(" Profile Data " + ((os != null && os.value != null) ? COctet.toHexBytes(os.value) : null));

        if (os != null && os.value != null) {

          // Construct a byte array inputstream and read the profile body
          try {
            CDRByteArrayInputStream in = new CDRByteArrayInputStream(os.value);

            // Each profile body is an encapsulation that starts with its own byte order.
            boolean profileOrder = CBoolean.readCBoolean(in, false).value;
            in.setByteOrder(profileOrder);
            ProfileBody pb = ProfileBody.readProfileBody(in, profileOrder);
            pb.println();

          } catch (IOException e) {
            System.out.println(" Exception " + e);

          }

        }


      }

    }


  }

  /**
   * Reads in big-endian order into the existing type_id and profiles, which must already be set.
   */
  public final void read(InputStream in) throws IOException {
    readBig(in);
  }

  public final void read(InputStream in, boolean byteOrder) throws IOException {

    type_id.read(in, byteOrder);
    profiles.read(in, byteOrder);

  }

  public final void readBig(InputStream in) throws IOException {

    type_id.readBig(in);
    profiles.readBig(in);



  }

  /**
   * Reads the type id and then the profile sequence in the given order into a new IOR; no
   * byte-order flag is read here.
   */
  public static final IOR readIOR(InputStream in, boolean byteOrder) throws IOException {
    CString tid = CString.readCString(in, byteOrder);

    TaggedProfileSequence tps = TaggedProfileSequence.readTaggedProfileSequence(in, byteOrder);

    return new IOR(tid.value, tps);

  }

  public final void readLittle(InputStream in) throws IOException {

    type_id.readLittle(in);
    profiles.readLittle(in);
  }

  /**
   * Writes the raw CDR without the byte-order flag and turns each byte into one char
   * (ISO-8859-1).
   */
  public final String toInterStr(boolean byteOrder) {

    // Stays null when writing throws an IOException.
    String str = null;

    try {
      CDRByteArrayOutputStream out = new CDRByteArrayOutputStream(byteOrder);

      type_id.write(out, byteOrder);
      profiles.write(out, byteOrder);
      out.flush();

      str = new String(out.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1);


    } catch (IOException e) {
    }

    return str;
  }

  public final String toString(boolean byteOrder) {

    byte[] ret = null;


    try {

      CBoolean order = new CBoolean(byteOrder);

      // Create the CDROutputStream
      CDRByteArrayOutputStream out = new CDRByteArrayOutputStream();

      // The flag goes first so that parseIOR can read it back before the type id and profiles.
      order.write(out, byteOrder);
      write(out, byteOrder);

      out.flush();

      byte[] data = out.toByteArray();
      // Each byte becomes two hex characters after the four-character prefix, so 3 CDR bytes give
      // 4 + 3 * 2 = 10 characters.
      ret = new byte[4 + data.length * 2];

      ret[0] = (byte) 'I';
      ret[1] = (byte) 'O';
      ret[2] = (byte) 'R';
      ret[3] = (byte) ':';

      for (int i = 0; i < data.length; i++) {

        byte[] res = COctet.toHexBytes(data[i]);
        ret[i * 2 + 4] = res[0];
        ret[i * 2 + 5] = res[1];

      }

    } catch (IOException e) {

      System.out.println(" Exception " + e);
    }



    return new String(ret);
  }

  /**
   * Writes the type id then the profiles, with no byte-order flag in front.
   */
  public final void write(OutputStream out) throws IOException {

    type_id.write(out);
    profiles.write(out);
  }

  public final void write(OutputStream out, boolean byteOrder) throws IOException {

    type_id.write(out, byteOrder);
    profiles.write(out, byteOrder);


  }

  public final void writeBig(OutputStream out) throws IOException {

    type_id.writeBig(out);
    profiles.writeBig(out);

  }

  public final void writeLittle(OutputStream out) throws IOException {

    type_id.writeLittle(out);
    profiles.writeLittle(out);
  }
}
