/*
 * Buffers response bytes in front of a raw output stream and counts them against a limit taken
 * from the content length. next() resets the stream for each response, and setObserver() or
 * setIOException() set the limit to -1 so the next write recomputes it in check(). The first flush
 * notifies the observer once before any buffered byte goes out, and finish() fills in a counted
 * content length if none was set.
 */
package worb.protocols.http;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Observer;

import javax.servlet.ServletOutputStream;

public class HttpOutputStream extends ServletOutputStream implements HttpDebug {

  protected static final int MAX_RESPONSE_SIZE = Integer.MAX_VALUE;

  protected OutputStream out;
  protected byte[] buf;
  protected int count;
  protected int total;
  protected int limit;
  protected int length;
  protected Observer obs;
  protected IOException except;
  protected boolean committed;
  private int countedLength;

  public HttpOutputStream() {
		this(20000);
  }

  /**
   * Until next() runs, length is the buffer size and limit stays 0, so any write fails in check().
   */
  public HttpOutputStream(int bufSize) {
  	buf = new byte[bufSize];
  	setContentLength(bufSize);
  }

  /**
   * A limit of -1 means recompute: this is allowed only before any byte is counted, and gives no
   * limit when the length is unset. With length 100 the limit becomes 100; writing 30 bytes at
   * total 80 then sets the limit back to -1 and stores the exception, which every later check
   * rethrows.
   */
  protected void check(int n) throws IOException {
    if (except != null) {
      throw except;
    }
    if (limit < 0) {
      if (total > 0) throw new InternalError();
      limit = Integer.MAX_VALUE;
      if (except != null) {
        limit = -1;
        throw except;
      }
      if (length != -1 && length < Integer.MAX_VALUE - total) {
        limit = total + length;
      }
    }
    if (total + n > limit) {
      limit = -1;
      throw except = new IOException("write past end of stream");
    }
  }

  public void close() throws IOException {
    finish();
  }

  public void finish() throws IOException {
		// Setting the length before the flush lets the observer, notified on first commit, read
		// the number of bytes written.
		if (length == -1 && countedLength != 0) {
			length = countedLength;
		}
    flush();
  }

  public void flush() throws IOException {
    if (limit < 0) {
      check(0);
    }
    flushBytes();
  }

  protected void flushBytes() throws IOException {
    if (!committed && obs != null) {
      // notify response if haven't
      obs.update(null, this);
    }
    committed = true;
    if (count > 0) {
      writeOut(buf, 0, count);
      out.flush();
      count = 0;
    }
  }

  public int getContentLength() {
    return length;
  }

  public OutputStream getOutputStream() {
    return out;
  }

  public int getTotal() {
    return total;
  }

  public PrintWriter getWriter() {
    return new PrintWriter(out);
  }

  public void init(OutputStream out) throws IOException {
    this.out = out;
  }

  public boolean isCommitted() {
    return committed;
  }

  public void next() {
    count = total = 0;
    limit = length = -1;
    obs = null;
    committed = false;
    countedLength = 0;
  }

  public void print(char c) throws IOException {
    print(new Character(c).toString());
  }

  public void print(double d) throws IOException {
    print(Double.toString(d));
  }

  public void print(float f) throws IOException {
    print(Float.toString(f));
  }

  public void print(int i) throws IOException {
    print(Integer.toString(i));
  }

  public void print(long l) throws IOException {
    print(Long.toString(l));
  }

  public void print(String s) throws IOException {
  	int l = s.length();
  	if (total + l > limit) {
  		check(l);
  	}
      int srcpos = 0;
      while (l > 0) {
  		int c = buf.length - count;
  		if (c == 0) {
  			flushBytes();
  			c = buf.length - count;
  		}
  		if (c > l) c = l;
  		// Chars are copied in chunks that fit the free buffer space, flushing whenever it fills;
  		// this getBytes form keeps only the low eight bits of each char.
  		s.getBytes(srcpos, srcpos + c, buf, count);
  		count += c;
  		total += c;
  		srcpos += c;
  		l -= c;
  		countedLength += c;
      }
  }

  public void print(HttpDate date) throws IOException {
  	int l = HttpDate.DATELEN;
  	if (total + l > limit) {
  		check(l);
  	}
  	int c = buf.length - count;
  	// The whole date must fit in the free space, so the buffer is flushed first when fewer than
  	// DATELEN bytes remain.
  	if (c < l) {
  		flushBytes();
  		c = buf.length - count;
  	}
  	int n = date.getBytes(buf, count, c);
  	count += n;
  	total += n;
  	countedLength += n;
  }

  public void print(boolean b) throws IOException {
    print(new Boolean(b).toString());
  }

  public void println() throws IOException {
  	print("\r\n");
  }

  public void println(char c) throws IOException {
    print(c);
    println();
  }

  public void println(double d) throws IOException {
    print(d);
    println();
  }

  public void println(float f) throws IOException {
    print(f);
    println();
  }

  public void println(int i) throws IOException {
    print(i);
    println();
  }

  public void println(long l) throws IOException {
    print(l);
    println();
  }

  public void println(String s) throws IOException {
    print(s);
    println();
  }

  public void println(boolean b) throws IOException {
    print(b);
    println();
  }

  /**
   * Drops the references to the stream and observer; init() must run again before output is
   * written.
   */
  public void resets() {
    this.out = null;
    this.obs = null;
  }

  public void setContentLength(int length) {
    if (length < 0) throw new IllegalArgumentException("invalid content length");
    this.length = length;
  }

  /**
   * Header bytes go straight to the underlying stream, past the buffer and without touching total
   * or the limit.
   */
  public void setHeader(byte b[]) throws IOException {
    String header = new String(b);
    writeOut(b,0,b.length);
  }

  public void setHeader(byte b[], int offset, int length) throws IOException {
    String header = new String(b);
    writeOut(b,offset,length);
  }

  public void setIOException(IOException except) {
    this.except = except;
    limit = -1;
  }

  public void setObserver(Observer obs) {
  	this.obs = obs;
  	limit = -1; // force size check
  }

  public void write(int b) throws IOException {
    if (total >= limit) {
      check(1);
    }
    if (count == buf.length) {
      flushBytes();
    }
    buf[count++] = (byte)b;
    total++;
    countedLength++;
  }

  public void write(byte b[], int off, int len) throws IOException {
    if (len < 0) throw new IllegalArgumentException();
    if (total + len > limit) {
      check(len);
    }
    // Blocks at least as large as the buffer are written directly after flushing what is buffered,
    // e.g. 25000 bytes with the default 20000-byte buffer.
    if (len >= buf.length) {
      flushBytes();
      total += len;
      countedLength += len;
	    writeOut(b, off, len);
      return;
    }
    if (len > buf.length - count) {
      flushBytes();
    }
    System.arraycopy(b, off, buf, count, len);
    count += len;
    total += len;
    countedLength += len;
  }

  protected void writeOut(byte b[], int off, int len) throws IOException {
    String output = new String(b);
    out.write(b, off, len);
  }
}
