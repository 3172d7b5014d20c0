package worb.protocols.iiop.CDR;

public class CWChar implements CDRDebugFlags {

    public char value;

    public CWChar(byte val) {

        value = (char)val;
    }

    public CWChar(char val) {
        value = val;
    }

    public CWChar(Character val) {
        value = val.charValue();
    }

    public static void main(String[] args) {
        CWChar     test = new CWChar('\u000f');
        CWChar     test2 = new CWChar('\u00d3');
        CWChar     test3 = new CWChar('\u0080');
        System.out.println("The value is");

        try {
            test.write(System.out, true);
            test.write(System.out, false);
            test2.write(System.out, true);
            test2.write(System.out, false);
            test3.write(System.out, true);
            test3.write(System.out, false);
        } catch (java.io.IOException e) {
        }

        System.out.println();
    }

    public final void read(java.io.InputStream octetInst, boolean little) throws java.io.IOException {

        if (little) {
              readLittle(octetInst);
        } else {
              readBig(octetInst);
        }
    }

    public final void readBig(java.io.InputStream octetInst) throws java.io.IOException {
        byte[] value = new byte[2];
        octetInst.read(value);
        this.value = (char)(((value[0] & 0xff) << 8) | (value[1] & 0xff));
    }

    public static final CWChar readCWChar(java.io.InputStream octetInst, boolean little) throws java.io.IOException {
        CWChar result = new CWChar((byte)0);
        result.read(octetInst, little);
        return result;
    }

    public final void readLittle(java.io.InputStream octetInst) throws java.io.IOException {
        byte[] value = new byte[2];
        octetInst.read(value);
        this.value = (char)(((value[1] & 0xff) << 8) | (value[0] & 0xff));
    }

    public final void write(java.io.OutputStream octetInst, boolean little) throws java.io.IOException {
        if (little) {
            writeLittle(octetInst);
        } else {
            writeBig(octetInst);
        }
    }

     final void writeBig(java.io.OutputStream octetInst) throws java.io.IOException {
        byte[] writeVal = new byte[2];
        writeVal[1] = (byte)(value & 0xff);
        writeVal[0] = (byte)((value & 0xff00) >> 8);
        octetInst.write(writeVal);
    }

    final void writeLittle(java.io.OutputStream octetInst) throws java.io.IOException {
        byte[] writeVal = new byte[2];
        writeVal[0] = (byte)(value & 0xff);
        writeVal[1] = (byte)((value & 0xff00) >> 8);
        octetInst.write(writeVal);
    }
}
