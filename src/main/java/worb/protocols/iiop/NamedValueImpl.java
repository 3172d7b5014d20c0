/*
 * Holds one CORBA named value as CDR parts: a name, a CAny argument, a length and the argument
 * mode flags, which are read and written in that fixed order. The constructors fill different
 * subsets of these fields and leave the rest null. The instance read and write methods need all
 * four fields set. readNamedValue instead builds a complete value from a stream in either byte
 * order.
 */
package worb.protocols.iiop;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.omg.CORBA.Any;
import org.omg.CORBA.NamedValue;

import worb.protocols.iiop.CDR.CLong;
import worb.protocols.iiop.CDR.CString;
import worb.protocols.iiop.CDR.CULong;

public class NamedValueImpl extends NamedValue {

    CULong arg_modes;
    CLong len;
    CAny argument;
    CString name;

    public NamedValueImpl() {
    }

    public NamedValueImpl(String name, Any value, int mode) {
        this.name = new CString(name);
        // The value must already be a CAny; any other Any implementation makes this cast throw
        // ClassCastException.
        this.argument = (CAny) value;
        this.arg_modes = new CULong(mode);
    }

    public NamedValueImpl(CAny argument) {
        this.argument = argument;
        // ARG_OUT
        this.arg_modes = new CULong(2);
    }

    public NamedValueImpl(CString name, CAny argument, CLong len, CULong arg_modes) {
        this.name = name;
        this.argument = argument;
        this.len = len;
        this.arg_modes = arg_modes;
    }

    public NamedValueImpl(CString name, CAny argument, CULong arg_modes) {
        this.name = name;
        this.argument = argument;
        this.arg_modes = arg_modes;
    }

    public NamedValueImpl(CString name, CULong arg_modes) {
        this.name = name;
        this.arg_modes = arg_modes;
    }

    public NamedValueImpl(CULong arg_modes) {
        this.arg_modes = arg_modes;
    }

    /**
     * @param arg_modes CULong
     * @param argument CAny
     */
    public NamedValueImpl(CULong arg_modes, CAny argument) {
        this.argument = argument;
        this.arg_modes = arg_modes;
    }

    public final int flags() {
        return arg_modes.value;
    }

    public final String name() {
        return name.toString();
    }

    public final void read(InputStream ins_in) throws IOException {
        readBig(ins_in);
    }

    /**
     * Reads big-endian (the false flag) into the existing field objects, so all four must be
     * non-null; of the constructors only the four-argument one sets len.
     */
    public final void readBig(InputStream ins_in) throws IOException {
        name.read(ins_in, false);
        argument.read(ins_in, false);
        len.read(ins_in, false);
        arg_modes.read(ins_in, false);
    }
    /**
     * Reads the four parts in the same order writeBig writes them, then hands them to the
     * four-argument constructor.
     */
    public static final NamedValue readNamedValue (InputStream ins_in, boolean b_little_endian) throws IOException {
        CString name = CString.readCString(ins_in, b_little_endian);
        CAny argument = CAny.readCAny(ins_in, b_little_endian);
        CLong len = CLong.readCLong(ins_in, b_little_endian);
        CULong arg_modes = CULong.readCULong(ins_in, b_little_endian);
        return new NamedValueImpl(name, argument, len, arg_modes);
    }
    public final Any value() {
        return argument;
    }

    public final void write(OutputStream outs_out) throws IOException {
        writeBig(outs_out);
    }

    /**
     * Always writes big-endian, whatever byte order the value was read in, in the order name,
     * argument, len, arg_modes.
     */
    public final void writeBig(OutputStream outs_out) throws IOException {
        name.write(outs_out, false);
        argument.write(outs_out, false);
        len.write(outs_out, false);
        arg_modes.write(outs_out, false);
    }

}
