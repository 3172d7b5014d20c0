package worb.protocols.iiop.CDR;

import java.io.EOFException;
import java.io.IOException;

/**
 * CDR octet sequence: a ulong length followed by that many raw octets. Octets carry no byte order,
 * so the endianness flag only changes how the length prefix is read or written.
 */
public class OctetSequence
implements CDRDebugFlags{
    public byte[]  value  = null;
    /**
     * The read methods use this length to size value. The write methods ignore it and write
     * value.length instead.
     */
    CULong  length;

    /**
     * Creates an empty sequence
     */
    public OctetSequence(){

        // value stays null until a read with a positive length or a caller sets it. The write
        // methods need a non-null value.
        this.length = new CULong(0);
    }


    /**
     * Creates a sequence from a string
     * @param val string to be copied into the sequence
     */
    public OctetSequence(String val){
        // getBytes uses the platform default charset, so the length counts encoded bytes, which
        // can exceed the character count for non-ASCII text.
        value = val.getBytes();
        length = new CULong(value.length);
    }


    /**
     * Creates a sequence from an octet array
     * @param val  array used as the content of the sequence
     */
    public OctetSequence(byte[] val){
        // The array is kept by reference, not copied, so later changes to val show in value. A
        // null val throws NullPointerException on value.length.
        value = val;
        length = new CULong(value.length);
    }


    /**
     * Get sequence length
     * @return length of the octetsequence
     */
    public final int getLength(){
        return length != null ? length.value : 0;
    }


    public static void main(String[] args) {
    System.out.println();
    }


    /**
     * prints out CDR - Bytes in a readable format
     * @param bytes bytes for printing
     */
    public static final void printBytes(byte[] bytes){
       // Hex dump to standard output, 16 octets per row. Each row shows an offset column, the hex
       // pairs, then the same octets as text. Only ASCII digits and letters are shown as
       // themselves; everything else prints as '.'. An empty array prints only a line break.
       int i = 0;
       for(i = 0; i < bytes.length; i++){
           if(i == 0){
               System.out.print("00000 :");
           }
           byte[] c = COctet.toHexBytes(bytes[i]);
           if(c != null){
               System.out.print(" " + (char) c[0]);
               System.out.print((char) c[1]);

           }
           // Runs after every 16th octet (i = 15, 31, ...). bytes[i - 15] to bytes[i] are the row
           // just printed in hex.
           if(i > 0 && (i + 1) % 16 == 0){
               System.out.print(" ");
               for(int j = 15; j >= 0; j--){
                   // 48-57, 97-122 and 65-90 are ASCII '0'-'9', 'a'-'z' and 'A'-'Z'.
                   if(bytes[i - j] >= 48 && bytes[i - j] <= 57){
                       System.out.print((char) bytes[i - j]);
                   }else if(bytes[i - j] >= 97 && bytes[i - j] <= 122){
                       System.out.print((char) bytes[i - j]);

                   }else if(bytes[i - j] >= 65 && bytes[i - j] <= 90){
                       System.out.print((char) bytes[i - j]);

                   }else{
                       System.out.print(".");
                   }
               }
              // No new row header after the last octet, so a length that is a multiple of 16 does
              // not end with an empty row.
              if(bytes.length > i + 1){
                  System.out.println();
                  // The next row's header is the offset of its first octet, i + 1. For example, it
                  // is 16 after the first row.
                  byte[] o = COctet.toHexBytes((byte)(i + 1));
                  System.out.print("000");
                  System.out.print((char)o[0]);
                  System.out.print((char)o[1]);
                  System.out.print(" :");
              }
           }
       }
       // Handles a trailing partial row; i now equals bytes.length. Each missing octet is padded
       // with three spaces to match the " XX" width, then the last i % 16 octets are shown as
       // text. For example, 20 octets give 12 pad columns, then bytes 16 to 19.
       if(i % 16 != 0){
           for(int j = i % 16; j < 16; j++){
                System.out.print("   ");
           }
           System.out.print(" ");
           for(int j = i % 16; j > 0; j--){
               if(bytes[i - j] >= 48 && bytes[i - j] <= 57){
                   System.out.print((char) bytes[i - j]);
               }else if(bytes[i - j] >= 97 && bytes[i - j] <= 122){
                   System.out.print((char) bytes[i - j]);

               }else if(bytes[i - j] >= 65 && bytes[i - j] <= 90){
                   System.out.print((char) bytes[i - j]);

               }else{
                   System.out.print(".");
               }
           }
       }
       System.out.println();

    }


    /**
     * reads an octet sequence from a CDR - stream
     * @param istream
     * @param endianness
     * @throws IOException
     */
    public final void read(java.io.InputStream istream, boolean endianness)
    throws IOException{
        // The length is read in the given byte order into the existing CULong, and both branches
        // then read the octets the same way. A length of zero, or one that is negative as a Java
        // int, leaves value null rather than an empty array. The negative check in readOctets is
        // therefore not reached from here.
        length.read(istream,endianness);
        if(length.value > 0){
            if(endianness){
                readLittle(istream);
            }else{
                readBig(istream);
            }
        }else{
            value = null;
        }

    }


    /**
     * reads an octet sequence from a portable InputStream
     * @param istream
     */
    public final void read(org.omg.CORBA.portable.InputStream istream){
            // Byte order is whatever the portable stream applies to read_ulong. A new CULong
            // replaces the old length.
            length = new CULong(istream.read_ulong());
        if(length.value > 0){
            readValues(istream);
        }else{
            value = null;
        }
    }


    /**
     * reads an octet sequence from a portable InputStream
     * @param istream
     * @param endianness
     */
    public final void read(org.omg.CORBA.portable.InputStream istream,
                               boolean endianness){
        // readCULong gives a fresh CULong. The branch choice does not change how the octets
        // themselves are read.
        length = CULong.readCULong(istream,endianness);
        if(length.value > 0){
            if(endianness){
                readLittle(istream);
            }else{
                readBig(istream);
            }
        }else{
             value = null;
        }
    }


    /**
     * reads an octet sequence from a big - endian CDR - stream
     * @param istream
     * @throws IOException
     */
    public final void readBig(java.io.InputStream istream)
    throws IOException{
        value = readOctets(istream, length.value);
    }


    /**
     * grows a buffer towards the announced length as data arrives
     * @param buf current buffer
     * @param len announced length
     * @return larger buffer holding the content of buf
     */
    private static byte[] grow(byte[] buf, int len){
        // Doubles the buffer but never past len. The long arithmetic keeps buf.length * 2 from
        // overflowing int near Integer.MAX_VALUE. For example, len 20000 grows 8192, 16384, 20000.
        int size = (int) Math.min((long) len, (long) buf.length * 2);
        byte[] next = new byte[size];
        System.arraycopy(buf, 0, next, 0, buf.length);
        return next;
    }


    /**
     * reads len octets from a CDR - stream
     * @param istream
     * @param len number of octets announced by the stream
     * @return octets read
     * @throws IOException
     */
    private static byte[] readOctets(java.io.InputStream istream, int len)
    throws IOException{
        // A ulong above Integer.MAX_VALUE arrives here negative and is rejected before any
        // allocation.
        if(len < 0){
            throw new IOException("invalid octet sequence length " + len);
        }
        // The buffer starts at no more than 8192 bytes, so an announced length only gets memory as
        // octets actually arrive. The returned array always has exactly len elements.
        byte[] buf = new byte[Math.min(len, 8192)];
        int off = 0;
        while(off < len){
            if(off == buf.length){
                buf = grow(buf, len);
            }
            // read may return fewer bytes than asked for; the loop goes on until off reaches len.
            int n = istream.read(buf, off, buf.length - off);
            // If the stream ends before len octets, EOFException is thrown and the octets already
            // read are dropped.
            if(n < 0){
                throw new EOFException();
            }
            off += n;
        }
        return buf;
    }


    /**
     * reads len octets from a portable InputStream
     * @param istream
     * @param len number of octets announced by the stream
     * @return octets read
     */
    private static byte[] readOctets(org.omg.CORBA.portable.InputStream istream,
                                     int len){
        // MARSHAL is unchecked, which fits this stream type, whose methods declare no IOException.
        if(len < 0){
            throw new org.omg.CORBA.MARSHAL(
                "invalid octet sequence length " + len);
        }
        byte[] buf = new byte[Math.min(len, 8192)];
        for(int i = 0; i < len; i++){
            if(i == buf.length){
                buf = grow(buf, len);
            }
            buf[i] = istream.read_octet();
        }
        return buf;
    }


    /**
     * reads an octet sequence from a big - endian portable InputStream
     * @param istream
     */
    public final void readBig(org.omg.CORBA.portable.InputStream istream){
        value = readOctets(istream, length.value);
    }


    /**
     * reads an octet sequence from a little - endian CDR - stream
     * @param istream
     * @throws IOException
     */
    public final void readLittle(java.io.InputStream istream)
    throws IOException{
        value = readOctets(istream, length.value);
    }


    /**
     * reads an octet sequence from a little - endian portable InputStream
     * @param istream
     */
    public final void readLittle(org.omg.CORBA.portable.InputStream istream){
        value = readOctets(istream, length.value);
    }


    /**
     * reads an octet sequence from a CDR -stream with given byteorder
     * @param istream
     * @param endianness
     * @return OctetSequence read from CDR - stream
     * @throws IOException
     */
    public static final  OctetSequence readOctetSequence(
    java.io.InputStream istream,boolean endianness)
    throws IOException{
        OctetSequence ret = new OctetSequence();
        ret.read(istream,endianness);
        return ret;
    }


    /**
     * reads an octet sequence from a portable InputStream
     * @param istream
     * @return OctetSequence read from InputStream
     */
    public static final OctetSequence readOctetSequence(
    org.omg.CORBA.portable.InputStream istream){
        OctetSequence ret = new OctetSequence();
        ret.read(istream);
        return ret;
    }


    /**
     * reads an octet sequence from a portable InputStream with given byteorder
     * @param istream
     * @param endianness
     * @return OctetSequence read from InputStream
     */
    public static final OctetSequence readOctetSequence(
    org.omg.CORBA.portable.InputStream istream,boolean endianness){
        OctetSequence ret = new OctetSequence();
        ret.read(istream,endianness);
        return ret;
    }


    /**
     * reads values for reading - operations
     * @param istream - portable InputStream for reading
     */
    public final void readValues(org.omg.CORBA.portable.InputStream istream){
        value = readOctets(istream, length.value);
    }


    /**
     * writes an octet sequence into a CDR - stream
     * @param ostream
     * @param endianness
     * @throws IOException
     */
    public final void write(java.io.OutputStream ostream, boolean endianness)
    throws IOException{
        if(endianness){
            writeLittle(ostream);
        }else{
          writeBig(ostream);
        }
    }


    /**
     * writes an octet sequence into a portable OutputStream
     * @param ostream
     */
    public final void write(org.omg.CORBA.portable.OutputStream ostream){

         // The portable stream applies its own byte order, so this always takes the big-endian
         // path.
         writeBig(ostream);

    }


    /**
     * writes an octet sequence into a portable OutputStream
     * @param ostream
     * @param endianness
     */
    public final void write(org.omg.CORBA.portable.OutputStream ostream,
                             boolean endianness){
        if(endianness){
            writeLittle(ostream);
        }else{
            writeBig(ostream);
        }
    }


    /**
     * writes an octet sequence into a big - endian CDR - stream
     * @param ostream
     * @throws IOException
     */
    public final void writeBig(java.io.OutputStream ostream)
    throws IOException{
        (new CULong(value.length)).writeBig(ostream);
        // The prefix comes from value.length, not the length field, so it always matches the
        // octets written.
        ostream.write(value);
    }


    /**
     * writes an octet sequence into a big - endian portable OutputStream
     * @param ostream
     */
    public final void writeBig(org.omg.CORBA.portable.OutputStream ostream){
        (new CULong(value.length)).writeBig(ostream);
        for(int i = 0; i < value.length; i++){
            ostream.write_octet(value[i]);
        }
    }


    /**
     * writes an octet sequence into a little - endian CDR - stream
     * @param ostream
     * @throws IOException
     */
    public final void writeLittle(java.io.OutputStream ostream)
    throws IOException{
        // The copy keeps octet order. Output differs from writeBig only in the byte order of the
        // length prefix.
        byte[] temp = new byte[value.length];

        for(int i = 0; i < value.length; i++){
            temp[i] = value[i];
        }
        (new CULong(value.length)).writeLittle(ostream);
        ostream.write(temp);

    }


    /**
     * writes an octet sequence into a little - endian portable OutputStream
     * @param ostream
     */
    public final void writeLittle(org.omg.CORBA.portable.OutputStream ostream){
        byte[] temp = new byte[value.length];
        for(int i = 0; i < value.length; i++){
           temp[i] = value[i];
        }
        (new CULong(value.length)).writeLittle(ostream);
        for(int i = 0; i < value.length; i++){
            ostream.write_octet(temp[i]);
        }
    }
}
