/*
 * Wraps a raw input stream with a buffer and counts consumed bytes in total, so reading stops at a
 * limit set from the request's content length. next() resets the counters for a new request,
 * init() attaches the source, setContentLength() caps reading relative to the bytes already
 * consumed, and finish() skips the unread rest of a body whose length was set.
 */
package worb.protocols.http;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletInputStream;

public class HttpInputStream extends ServletInputStream {

  public static final int MAX_REQUEST_SIZE = Integer.MAX_VALUE;

  protected InputStream in;
  protected byte[] buf;
  protected int count;
  protected int pos;
  protected int total;
  protected int limit;
  protected int length;

  public HttpInputStream() {
    this(512);
  }

  public HttpInputStream(int bufSize) {
    buf = new byte[bufSize];
  }

  public int available() throws IOException {
    return Math.min(count - pos + in.available(), limit - total);
  }

  public void close() throws IOException {
    finish();
  }

  /**
   * Copies from src up to dstSize bytes, stopping just after the first newline, which is included;
   * with src "ab\ncd" and dstSize 5 it copies 3 bytes and returns 3.
   */
  private static int copyLine(byte[] src, int srcPos, byte[] dst, int dstPos, int dstSize) {
    int count = dstSize;
    int beyond = srcPos;
    while (count-- > 0 && src[beyond++] != '\n');
    System.arraycopy(src, srcPos, dst, dstPos, beyond - srcPos);
    return beyond - srcPos;
  }

  protected void fill() throws IOException {
    // Never reads past the limit; if the source returns 0 or -1, pos and count stay as they were,
    // so callers see an empty buffer and report end of stream.
    int buflen = Math.min(buf.length, limit - total);
    if (buflen > 0) {
      buflen = in.read(buf, 0, buflen);
      if (buflen > 0) {
        pos = 0;
        count = buflen;
      }
    }
  }

  public void finish() throws IOException {
    // Only runs when a positive content length was set; a skip that makes no progress means the
    // body ended early.
    if (length > 0) {
      int remaining = limit - total;
      while (remaining > 0) {
        int skipped = (int)skip(remaining);
        if (skipped == 0) throw new IOException("invalid content length");
        remaining -= skipped;
      }
    }
  }

  public int getContentLength() {
    return length;
  }

  public int getTotal() {
    return total;
  }

  public void init(InputStream in) throws IOException {
    this.in = in;
  }

  public void next() {
    length = -1;
    limit = Integer.MAX_VALUE;
    total = count = pos = 0;
  }

  public int read() throws IOException {
    if (total >= limit) return -1;
    if (pos >= count) {
      fill();
      if (pos >= count) return -1;
    }
    ++total;
    // Masking returns 0 to 255, keeping -1 free for end of stream.
    return buf[pos++] & 0xff;
  }

  public int read(byte b[], int off, int len) throws IOException {
    if (total >= limit) return -1;
    int avail = count - pos;
    if (avail <= 0) {
      fill();
      avail = count - pos;
      if (avail <= 0) return -1;
    }
    // Returns at most the bytes already buffered and left before the limit, possibly fewer than len.
    if (avail > limit - total) {
      avail = limit - total;
    }
    if (avail < len) {
      len = avail;
    }
    System.arraycopy(buf, pos, b, off, len);
    pos += len;
    total += len;
    return len;
  }

  public int readLine(byte b[], int off, int len) throws IOException {
    if (total >= limit) return -1;
    int avail = count - pos;
    if (avail <= 0) {
      fill();
      avail = count - pos;
      if (avail <= 0) return -1;
    }
    if (avail > limit - total) {
      avail = limit - total;
    }
    if (avail < len) {
      len = avail;
    }
    // The line ends at a newline or at the end of the buffered bytes, so a line split across a
    // refill comes back over two calls.
    len = copyLine(buf, pos, b, off, len);
    pos += len;
    total += len;
    return len;
  }

  public void resets() {
    this.in = null;
  }

  public void setContentLength(int length) {
    if (length < 0) {
      throw new IllegalArgumentException("invalid content length");
    }
    this.length = length;
    // With total 40 and length 100 the limit becomes 140; if the sum would overflow, the limit is
    // left unchanged.
    if (Integer.MAX_VALUE - total > length) {
      limit = total + length;
    }
  }

  public long skip(long n) throws IOException {
    if (total >= limit) return 0;
    long remaining = n;
    while (remaining > 0) {
      int avail = count - pos;
      if (avail <= 0) {
        fill();
        avail = count - pos;
        if (avail <= 0) return n - remaining;
      }
      if (remaining < avail) avail = (int) remaining;
      remaining -= avail;
      pos += avail;
      total += avail;
    }
    return n;
  }
}
