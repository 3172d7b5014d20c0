/*
 * Holds one mutable header name and value pair and converts the value to and from int and HTTP
 * date forms. It renders the pair as a "Name: value" line, either into a byte array or onto a
 * servlet stream.
 */
package worb.protocols.mime;

import java.io.IOException;
import java.util.Date;

import javax.servlet.ServletOutputStream;

import worb.protocols.http.HttpDate;

/**
 * One header field, a name and its value as text. Names match whatever their case.
 */
public class MimeHeaderField {

  protected String name;
  protected String value;

  public void reset() {
    name = null;
    value = null;
  }

  /**
   * A field whose name was never set, or was reset, matches nothing, not even null.
   */
  public boolean nameEquals(String name) {
    return this.name != null && this.name.equalsIgnoreCase(name);
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setValue(String value) {
    this.value = value;
  }

  /**
   * Throws NumberFormatException when the value is not a number.
   */
  public int getIntValue() throws NumberFormatException {
    // Trimming lets padded values parse, so " 42 " gives 42.
    return Integer.parseInt(value.trim());
  }

  public void setIntValue(int i) {
    value = Integer.toString(i);
  }

  /**
   * The value read as an HTTP date, in milliseconds since 1970; IllegalArgumentException when it
   * is not one.
   */
  public long getDateValue() throws IllegalArgumentException {
    return new Date(value).getTime();
  }

  public void setDateValue() {
    setDateValue(System.currentTimeMillis());
  }

  public void setDateValue(long d) {
    // HttpDate's toString supplies the text stored as the value.
    HttpDate date = new HttpDate();
    date.setTime(d);
    value = date.toString();
  }

  /**
   * Writes "Name: value" and CRLF at buf[pos] and returns the number of bytes written.
   */
  public int getBytes(byte[] buf, int pos) {
    String s = toString() + "\r\n";
    // Each char becomes one byte, keeping only its low eight bits, so the string length is the
    // byte count: name Host with value a writes "Host: a\r\n", 9 bytes. buf needs that much room
    // from pos, or the copy throws IndexOutOfBoundsException.
    s.getBytes(0, s.length(), buf, pos);
    return s.length();
  }

  public void write(ServletOutputStream out) throws IOException {
    out.print(toString());
    // println() on the servlet stream supplies the line end after the pair.
    out.println();
  }

  public String toString() {
    return name + ": " + value;
  }
}
