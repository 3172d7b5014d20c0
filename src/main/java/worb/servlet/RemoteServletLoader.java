/*
 * Fetches a class's bytes over a URL made from the loader's path, a slash, the class name and
 * ".class", so that the inherited loadClass can pass them to defineClass. The read loop fills a
 * buffer. The buffer is sized from the reported content length, or starts at a guess and doubles
 * when the length is unknown. The result is then trimmed to the bytes actually read and checked
 * against the reported length. Every failure reaches the caller as a ClassNotFoundException that
 * carries the class name.
 */
package worb.servlet;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class RemoteServletLoader extends ServletLoader {

    public RemoteServletLoader(String path) { super(path); }

  protected byte[] loadClassData(String name)
        throws ClassNotFoundException {

    // read in the array of bytes that defines the class
    InputStream in = null;
    int buflen = 128;
        try {                                // OPEN CONNECTION
      // The class name is used unchanged, so a dotted name such as a.B becomes the path segment
      // "a.B.class", not a nested directory.
      URLConnection urlc = new URL(path+"/"+name+".class").openConnection();
      urlc.setAllowUserInteraction(false);
      try {
        in = urlc.getInputStream();      // INPUT
      } catch (NullPointerException e) { // INPUT PROBLEM
        System.err.println(e);
        throw new ClassNotFoundException(name+" input stream problem");
        }
      int len = urlc.getContentLength();
      // no explicit length == unknown length, start with a guess
      byte[] data = new byte[(len == -1) ? buflen * 16 : len];
      // read in the data
      int totalread = 0;
      int n = 0;
      while (n >= 0) {
        // never ask for more than fits into the remaining buffer
        int chunk = Math.min(buflen, data.length - totalread);
        // With a known length, the buffer is exactly len bytes, so chunk reaches zero once len
        // bytes are in and the loop stops without a further read; with an unknown length the
        // buffer is grown before it can fill.
        if (chunk == 0) {
          break;
        }
        // read may return fewer bytes than chunk, so totalread advances by n rather than by chunk.
        n = in.read(data, totalread, chunk);
        if (n == -1) {
          break;
                    }
        totalread += n;
        // Example with no length header: the buffer starts at 128*16 = 2048 bytes, and after 2048
        // bytes are read it is copied into a 4096-byte array and reading goes on.
        if ((len == -1) && (totalread == data.length)) {      // unknown total length
          byte db[] = new byte[totalread*2];  // double the buffer
          System.arraycopy(data, 0, db, 0, totalread);
          data = db;
          continue;
                }
        if (totalread > data.length)
          throw new ClassNotFoundException(name+" error reading data into the array");
      }
      // if read less then you initially thought
      if (totalread < data.length) {
        // Example: 3000 bytes read into a 4096-byte buffer leaves a 3000-byte array, so
        // defineClass gets no trailing zeros.
        byte db[] = new byte[totalread];
        System.arraycopy(data, 0, db, 0, totalread);
        data = db;
      }
      // A stream that ends before the announced length, e.g. 500 of 800 bytes, is rejected rather
      // than handed to defineClass as a truncated class.
      if ((len != -1) && (totalread != len)) {
      throw new ClassNotFoundException(
        "Only "+totalread+" bytes received for "+name+"\n"+
        " Expected "+len+" bytes");
      }
      return data;
    } catch (Exception e) {
      // This also catches the ClassNotFoundExceptions thrown inside the try and wraps them again,
      // so the message carries the name plus the inner exception text.
      throw new ClassNotFoundException(name+" "+e);
    } finally {
      // Runs on success and failure alike; a failure while closing is ignored so it cannot replace
      // the result or the real error.
      try { if (in != null) in.close(); } catch (IOException e) {}
    }
  }
}
