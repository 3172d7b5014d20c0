package worb.protocols.iiop;

import java.io.IOException;
import java.io.InputStream;

import org.omg.CORBA.Principal;
import org.omg.CORBA.portable.OutputStream;

import worb.protocols.iiop.CDR.CDRByteArrayOutputStream;
import worb.protocols.iiop.CDR.CString;
import worb.protocols.iiop.CDR.OctetSequence;

/**
 * Principal object class
 */
public class PrincipalImpl extends Principal {

    CString name = null;

    /**
     * Creates a Principal and sets the name to the empty String
     */
    public PrincipalImpl() {
        // An empty name rather than null, so getName and the writers always have a CString to use.
        name = new CString("");
    }

    /**
     * Creates a Principal using the given string
     *
     * @param name  String
     */
    public PrincipalImpl(String name) {
        this.name = new CString(name);
    }

    /**
     * With a null main, name stays null until setName is called.
     */
    public PrincipalImpl(Principal main) {
        if (main != null) {
            name = new CString(new String(main.name(), java.nio.charset.StandardCharsets.ISO_8859_1));
        }
    }

    /**
     * The bytes are decoded with the platform default charset, and name() encodes with the same
     * one. A round trip is exact only within one platform's charset.
     */
    public PrincipalImpl(byte[] s) {
        name = new CString(new String(s));
    }

    public String getName() {
        // A CString holding a null value reads back as "".
        return new String((name.value != null) ? name.value : "");
    }

    /**
     * returns the name as bytes
     *
     * @return  byte[]
     */
    public byte[] name() {
        return getName().getBytes();
    }

    public void name(byte[] nameCopy) {
        setName(nameCopy);
    }

    /**
     * The flag selects the byte order; true means little-endian.
     */
    public void read(InputStream ins_in, boolean b_little_endian) throws IOException {
        if (b_little_endian)
            readLittle(ins_in);
        else
            readBig(ins_in);
    }

    public void read(org.omg.CORBA.portable.InputStream ins_in, boolean b_little_endian) throws IOException {
        if (b_little_endian)
            readLittle(ins_in);
        else
            readBig(ins_in);
    }

    public void readBig(InputStream ins_in) throws IOException {
        name.readBig(ins_in);
    }

    public void readBig(org.omg.CORBA.portable.InputStream ins_in) throws IOException {
        name.readBig(ins_in);
    }

    public void readLittle(InputStream ins_in) throws IOException {
        name.readLittle(ins_in);
    }

    public void readLittle(org.omg.CORBA.portable.InputStream ins_in) throws IOException {
        name.readLittle(ins_in);
    }

    /**
     * reads a Principal from a InputStream in the specified byteorder
     *
     * @return  Principal
     * @param   ins_in InputStream
     * @param   _b_little_endian boolean
     */
    public static Principal readPrincipal(InputStream ins_in, boolean _b_little_endian) throws IOException {
        // The empty default name is replaced by whatever the stream holds.
        PrincipalImpl self = new PrincipalImpl();
        self.read(ins_in, _b_little_endian);
        return self;
    }

    public static Principal readPrincipal(org.omg.CORBA.portable.InputStream ins_in, boolean _b_little_endian) throws IOException {
        // reads the name as a plain string; the byte order is not used
        return new PrincipalImpl(ins_in.read_string());
    }

    public void setName(String s) {
        name = new CString(new String(s));
    }

    public void setName(byte[] s) {
        name = new CString(new String(s, java.nio.charset.StandardCharsets.ISO_8859_1));
    }
    /**
     * An IOException yields an empty sequence. The stream's byte order is set before writing, so
     * the stream and the written name agree.
     */
    public OctetSequence toOctetSequence(boolean b_little_endian) {
        OctetSequence octets = new OctetSequence();
        try {
            CDRByteArrayOutputStream os = new CDRByteArrayOutputStream();
            os.setByteOrder(b_little_endian);
            write(os, b_little_endian);
            os.flush();
            octets = new OctetSequence(os.toByteArray());
        } catch (IOException e) {
        }
        return octets;
    }
    /**
     * writes this Object to a OutputStream
     * @param _out  OutputStream
     */
    public void write(OutputStream _out, boolean b_little_endian) {
        if (b_little_endian)
            writeLittle(_out);
        else
            writeBig(_out);
    }
    /**
     * writes this Object to a OutputStream
     * @param _out
     */
    public void writeBig(OutputStream _out) {
        name.writeBig(_out);
    }
    public void writeLittle(OutputStream _out) {
        name.writeLittle(_out);
    }
}
