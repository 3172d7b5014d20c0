package worb.protocols.iiop;

import java.io.IOException;
import java.io.OutputStream;

import org.omg.CORBA.portable.InputStream;

import worb.protocols.iiop.CDR.CBoolean;
import worb.protocols.iiop.CDR.CDRByteArrayOutputStream;
import worb.protocols.iiop.CDR.CLong;
import worb.protocols.iiop.CDR.COctet;
import worb.protocols.iiop.CDR.CString;
import worb.protocols.iiop.CDR.CUShort;
import worb.protocols.iiop.CDR.OctetSequence;

/**
 * Profile Body Class
 * <p>
 * This class represents profile_body for TAG_INTERNET_IOP.
 * <pre>
 * struct ProfileBody
 * {
 *    Version iiop_version;
 *    String host;
 *    unsigned short port;
 *    sequence <octet> object_key;
 * }</pre>
 */

public class ProfileBody implements IIOPDebugFlags {

    /**
     * These fields follow the struct order, and read and write handle them in that same order:
     * version, host, port, key.
     */
    IIOPVersion iiop_version;
    CString host;
    CUShort port;
    OctetSequence object_key;

    /**
     * Creates a null ProfileBody object
     */
    public ProfileBody() {
    }

    /**
     * Creates a ProfileBody object made up from the parameters
     *
     * @param _iiop_version
     * @param _host
     * @param _port
     * @param _object_key
     */
    public ProfileBody(IIOPVersion _iiop_version, String _host, int _port, OctetSequence _object_key) {
        iiop_version = _iiop_version;
        host = new CString(_host);
        port = new CUShort(_port);
        object_key = _object_key;
    }

    public ProfileBody(IIOPVersion _iiop_version, String _host, CUShort _port, OctetSequence _object_key) {
        iiop_version = _iiop_version;
        host = new CString(_host);
        port = _port;
        object_key = _object_key;
    }

    /**
     * Prints out the contents of the ProfileBody
     * WARNING - this method don't display the OctetSequence object_key;
     */
    public final void dump(OutputStream os) {
        println();
    }

    /**
     * Get host
     *
     * @return String   from its CString value
     */
    public final String getHost() {
        // Getters need the fields set; the no-argument constructor leaves all four null.
        return host.value;
    }

    /**
     * Get IIOP Version
     *
     * @return IIOPVersion
     */
    public final IIOPVersion getIIOPVersion() {
        return iiop_version;
    }

    /**
     * Get the Object Key as a OctetSequence
     *
     * @return OctetSequence
     */
    public final OctetSequence getObjectKey() {
        return object_key;
    }

    /**
     * Get the port
     *
     * @return int from its CUShort value
     */
    public final int getPort() {
        return port.value;
    }

    /**
     * Print the IIOP version, host and port onto System.out
     */
    public final void println() {
        System.out.print(" IIOP Version Major : ");
        // A missing version prints -1 for both major and minor.
        System.out.println((iiop_version != null) ? iiop_version.getMajor() : -1);
        System.out.print(" IIOP Version Minor : ");
        System.out.println((iiop_version != null) ? iiop_version.getMinor() : -1);
        System.out.print(" host ");
        System.out.println((host != null) ? host.value : null);
        System.out.print(" port ");
        if (port == null) {
            System.out.println("null");
        } else if (port.value >= 0) {
            System.out.println(port.value);
        } else {
            byte[] single;
            single = new byte[4];
            single[0] = 0;
            single[1] = 0;
            single[2] = (byte) ((port.value >> 8) & 0xff);
            single[3] = (byte) (port.value & 0xff);
            String shexChars = new StringBuffer(" li ").append(COctet.toHexBytes(single)).toString();
            System.out.print(shexChars);
            int tmpInt = CLong.getInt(single);
            System.out.println(tmpInt);
        }
    }

    /**
     * Read this ProfileBody object from given InputStream, using network byte order.
     *
     * @param   ins_in      Input stream
     * @throws  IOException |ins_in| just throws
     */
    public final void read(InputStream ins_in) throws IOException {
        // false selects network (big-endian) order.
        read(ins_in, false);
    }

    /**
     * Read this ProfileBody object from given InputStream, using given byte order.
     *
     * @param   ins_in      Input stream
     * @param   _little_endian  Byte order
     * @throws  IOException |ins_in| just throws
     */
    public final void read(InputStream ins_in, boolean _little_endian) throws IOException {
        // Reads into the existing field objects, so all four must already exist; the no-argument
        // constructor does not create them. Use readProfileBody to build a new instance from a
        // stream.
        iiop_version.read(ins_in, _little_endian);
        host.read(ins_in, _little_endian);
        port.read(ins_in, _little_endian);
        object_key.read(ins_in, _little_endian);
    }

    /**
     * Creates a ProfileBody object read from an InputStream
     *
     * @param   ins_in      Input Stream
     * @param   _little_endian  Byte order
     * @throws  IOException |ins_in| just throws
     * @return  ProfileBody object
     */
    public static final ProfileBody readProfileBody(InputStream ins_in, boolean _little_endian) throws IOException {
        // Read order must match write: version, host, port, then key, each in the given byte
        // order.
        IIOPVersion iiop_version = IIOPVersion.readIIOPVersion(ins_in, _little_endian);
        CString host = CString.readCString(ins_in, _little_endian);
        CUShort port = CUShort.readCUShort(ins_in, _little_endian);
        OctetSequence object_key = OctetSequence.readOctetSequence(ins_in, _little_endian);
        // The host comes back as its string and is wrapped in a new CString by the constructor.
        return new ProfileBody(iiop_version, host.value, port, object_key);
    }

    /**
     * Encodes this ProfileBody object, preceded by its byte order flag,
     * as an OctetSequence.
     *
     * @return OctetSequence
     */
    public final OctetSequence toOctetSequence(boolean b_little_endian) {
        // The byte-order flag is written before the body, as a CDR encapsulation starts with its
        // byte-order octet. The stream order is set first so the flag and the body use the same
        // order. An IOException yields an empty sequence.
        OctetSequence octets = new OctetSequence();
        try {
            CDRByteArrayOutputStream os = new CDRByteArrayOutputStream();
            CBoolean flag = new CBoolean(b_little_endian);
            os.setByteOrder(b_little_endian);
            flag.write(os, b_little_endian);
            write(os, b_little_endian);
            os.flush();
            octets = new OctetSequence(os.toByteArray());
        } catch (IOException e) {
        }
        return octets;
    }

    /**
     * Writes this ProfileBody object to a OutputStream, using network byte order.
     *
     * @param   outs_out    Output stream
     * @throws  IOException |outs_out| just throws
     */
    public final void write(org.omg.CORBA.portable.OutputStream outs_out) throws IOException {
        write(outs_out, false);
    }

    /**
     * Writes this ProfileBody object to a OutputStream, using given byte order.
     *
     * @param   outs_out    Output stream
     * @param   _little_endian  Byte order
     * @throws  IOException |outs_out| just throws
     */
    public final void write(org.omg.CORBA.portable.OutputStream outs_out, boolean _little_endian) throws IOException {
        // Write order must stay the same as read and readProfileBody.
        iiop_version.write(outs_out, _little_endian);
        host.write(outs_out, _little_endian);
        port.write(outs_out, _little_endian);
        object_key.write(outs_out, _little_endian);
    }

    /**
     * Host, unsigned port and key bytes, e.g. "127.0.0.1:40000:0A1B"; ORBImpl keys its tables
     * with it.
     */
    public String toString() {
        return host.value + ":" + (port.value & 0xFFFF) + ":" + COctet.toHexBytes(object_key.value);
    }

}
