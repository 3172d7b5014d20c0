package worb.protocols.mime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;

/**
 * Holds header fields in an ordered, reusable array and also a name-to-value table that the parser
 * fills. Lookups by name in the array return the first field that matches.
 */
public class MimeHeaders implements MimeDebug {

  /**
   * the current read character, the one being looked at now.
   */
  protected int ch = -1;

  /**
   * The stream of bytes being parsed.
   */
  protected InputStream input = null;

  /**
   * Storage for tokens.
   */
  protected byte[] buffer = new byte[128];


  /**
   * a pointer to the next character to place in the buffer.
   */
  protected int bsize = 0;

  /**
   * Storage for the vector of header fields.
   */
  private MimeHeaderField[] headers;
  /**
   * The number of header fields.
   */
  private int count;

  /**
   * The buffer which is accessed
   */
  private byte[] buf;

  /**
   * Keyed by the exact trimmed name as parsed. If a name is repeated in the input, only the last
   * body read is kept.
   */
  private Hashtable headerValues = new Hashtable();

  /**
   * The default constructor.
   * This constructor creates a new, empty request headers object.
   */
  public MimeHeaders() {
    this(512);
  }

  /**
   * This constructor creates a new, empty request headers object.
   * @param  initialBufferSize  an <code>initial</code> buffer size
   */
  public MimeHeaders(int initialBufferSize) {
    // Starts with 8 slots; putHeader() doubles the array when it is full.
    headers = new MimeHeaderField[8];
    buf = new byte[initialBufferSize];
    count = 0;
  }

  /**
   * append a char to the current token.
   */

  protected final void append(int b)
  {
    // Grows while one slot is still free, so a 128-byte buffer becomes 256 when bsize reaches 127.
    if (bsize + 1 >= buffer.length) {
      byte[] buf = new byte[buffer.length * 2];
      System.arraycopy(buffer, 0, buf, 0, buffer.length);
      buffer = buf;
    }

    buffer[bsize++] = (byte)b;
  }

  public void appendHeader(String name, String value)
  {
    putHeader(name, value);
  }

  /**
   * Clears the present object.
   */
  public void clear() {
    // Fields are reset but left in their slots, so putHeader() can reuse them instead of
    // allocating new ones.
    for (int i = 0; i < count; i++) {
      headers[i].reset();
    }
    count = 0;
    headerValues = new Hashtable();
    ch = -1;
  }

  /**
   * Returns true if the header fields contain the requested field.
   * @param    name  the name of the field
   */
  public boolean containsHeader(String name) {
    return (find(name) != null);
  }

  /**
   * dumps the contents of the MimeHeaders to the PrintStream
   * passed. This method is really for debugging.
   *
   * @param ps the PrintStream to dump to.
   *
   */
  public void dump(PrintStream ps)
  {
    for (int i = 0; i < count; i++) {
      ps.println(headers[i].toString());
    }

    // Hashtable enumeration order is not defined, so these lines may print in any order.
    Enumeration e = headerValues.keys();
    while (e.hasMoreElements()) {
      String name = (String)e.nextElement();
      String value = (String)headerValues.get(name);
      if (value != null) {
	ps.println(name + " : " + value);
      }
    }
  }

  /**
   * Checks the current character against the expected one and
   * reads the next one.
   */
  protected void expect(int ctst, InputStream input)
    throws MimeParserException, IOException {
    if (ctst != ch) {
      String expecting = new Character((char)ctst).toString();
      String gotit = new Character((char)ch).toString();

      // The message includes the token collected so far, which helps to locate the failure.
      throw new MimeParserException("expecting "+expecting+"("+ctst+") "+
				    "got "+gotit+"("+ch+")" + "\n" +
				    "context: " +
				    (new String(buffer, 0, 0, bsize)) + "\n");
    }
    // ch is only advanced on a match, so afterwards the caller sees the character after the
    // expected one.
    ch = input.read();
  }

  /**
   * Linear scan. Returns the first field whose name matches, or null if none does.
   */
  protected MimeHeaderField find(String name) {
    MimeHeaderField mh = null;
    int i = 0;
    while ((i < count) && (mh == null)) {
      if (headers[i].nameEquals(name)) {
	mh = headers[i];
      } else {
	i++;
      }
    }
    return mh;
  }

  /**
   * Writes every field back to back starting at pos and returns the number of bytes written. This
   * method does not check whether buf is large enough.
   */
  public int getAll(byte[] buf, int pos) {
    int oldPos = pos;
    for (int i = 0; i < count; i++) {
      pos += headers[i].getBytes(buf, pos);
    }
    return pos - oldPos;
  }

  /**
   * Looks up the Date value of a header field.
   * The field is looked up by name and its value is returned as
   * the milliseconds since January 1, 1970, GMT.
   * @param name
   * @return  a number representing milliseconds since January 1, 1970, GMT, or
   *          -1 if the header doesn't exist.
   */
  public long getDateHeader(String name) throws IllegalArgumentException {
    MimeHeaderField header = find(name);
    if (header != null) {
      return header.getDateValue();
    } else {
      return -1;
    }
  }

  protected MimeHeaderField getField(int ndx) {
    // An index out of range gives null rather than an exception; MimeHeadersEnumerator relies on
    // this.
    return (ndx >= 0 && ndx < count ? headers[ndx] : null);
  }

  /**
   * Finds the number of header fields which contain the same name.
   * For example, if a result contains five Set-Cookie fields, then
   * getFieldCount("Set-Cookie") will return 5.
   */
  public int getFieldCount(String name) {
    int n = 0;
    for (int i = 0; i < count; i++) {
      if (headers[i].nameEquals(name)) {
	n++;
      }
    }
    return n;
  }

  public String getHeader(int n) {
    return (n >= 0 && n < count ? headers[n].getValue() : null);
  }

  /**
   * Looks up the value of a header field.
   *
   * @param name the name of a MIME header field such as content-length
   *
   */
  public String getHeader(String name) {
    String hv = null;
    MimeHeaderField header = find(name);
    if (header != null) {
      hv = header.getValue();
    }
    if (name.equals("Accept")) {
      hv = getHeader2(name);
    } else if (name.equals("User-Agent")) {
      hv = getHeader2(name);
    } else if (name.equals("Connection")) {
      hv = getHeader2(name);
    }
    return hv;
  }

  public String getHeader2(String name) {
    MimeHeaderField header = find(name);
    return (header == null) ? null : header.getValue();
  }


  public String getHeaderName(int i) {
    return (i >= 0 && i < count ? headers[i].getName() : null);
  }

  /**
   * Returns an Array of Strings with duplicate headers .
   * @param  name  the name of the field
   */
  public String[] getHeaders(String name) {
    Vector vector = new Vector();
    String[] retValue = null;
    for (int i = 0; i < count; i++) {
      if (headers[i].nameEquals(name)) {
	vector.addElement(headers[i].getValue());
      }
    }
    // Returns null, not an empty array, when no field has this name.
    if (vector.size() > 0) {
      retValue = new String[vector.size()];
      for (int i = 0; i < retValue.length; i++) {
	retValue[i] = (String)vector.elementAt(i);
      }
      return retValue;
    } else {
      return retValue;
    }
  }

  /**
   * Looks up the Integer value of a header field.
   * @param  name  the name of the header field
   */
  public int getIntHeader(String name)
    throws NumberFormatException {
    MimeHeaderField header = find(name);
    if (header != null) {
      return header.getIntValue();
    }
    // Returns -1 when the field is absent.
    return -1;
  }

  /**
   * Looks up the integer value of a header field.
   * This method wraps getHeader2(String) and converts the String value
   * to an integer from base 10.
   * @param name
   * @exception  NumberFormatException if the value cannot be parsed to an
   *             integer.
   */
  public int getIntHeader2(String name) throws NumberFormatException {
    // A missing header also ends in NumberFormatException, because Integer.parseInt(null) throws
    // it.
    return Integer.parseInt(getHeader2(name));
  }

  public Enumeration names() {
    return new MimeHeadersEnumerator(this);
  }

  /**
   * Parse the input stream, starting at its current position, up to
   * the end of the header body. A line starting with a space or tab
   * continues the body (multiline header).
   *
   * parse822HeaderBody("header\n");
   *
   * @param input the InputStream being read.
   *
   */
  protected String parse822HeaderBody(InputStream input)
    throws MimeParserException, IOException {

    // The body replaces whatever token the buffer held before.
    bsize = 0;

    skipSpaces(input);

    loop: while (true) {
      switch (ch) {

      case -1:
	break loop;

      // A CR that is not followed by LF is kept as data. The loop continues without another read
      // because ch already holds the next character.
      case 13:			// cr
	ch = input.read();

	if (ch != 10) { // Hmm, not followed by nl, append cr anyway.
	  append(13); 	// previous value of ch.
	  continue;	// examines the char after the cr next.
	}
	// cr nl is handled like nl

	// nl
      case 10:
	// After the line end, ch holds the first character of the next line. If that character is not
	// blank, it stays in ch for the caller.
	ch = input.read();
	// does a space follow? If so, this is a multiline header.
	switch (ch) {
	case 32: // space
	case 9: // tab
	  // Folding whitespace is dropped completely, not turned into a single space: "a\n  b" becomes
	  // "ab".
	  while (true) {
	    ch = input.read();
	    if ((ch == 32) || (ch == 9)) {
	    } else {
	      break;
	    }
	  }
	  // The first non-blank character is appended here, and the read below moves past it.
	  append(ch); 	// not a space, but appending it is ok for.
	  break;
	default:			// not a multiline header.
	  break loop;
	}
	break;

      default: 			// append the character to the buffer.
	append((char)ch);
      }

      // This read is shared by ordinary characters and by the folded-line case.
      ch = input.read();
    }

    // A body that is empty after the leading spaces are skipped is an empty value.
    return (new String(buffer, 0, 0, bsize));
  }

  /**
   * Parse RFC822 headers.
   *
   * parse822HeaderName("name: value\n");
   *
   * @param input the InputStream being read. the next character read
   *              will be ':', the header terminator.
   *
   */
  protected String parse822HeaderName(InputStream input)
    throws MimeParserException, IOException {
    bsize = 0;

    // Stops at ':' or at any control character, including CR, LF and end of stream (-1). In the
    // last three cases expect() below throws.
    while (ch >= 32 && ch != ':') {
      append((char)ch); 		// stores the char into buffer.
      ch = input.read();
    }

    // Consumes the ':', so ch is left on the first character of the body.
    expect(':', input);

    if (bsize > 0) {
      return (new String(buffer, 0, 0, bsize));
    } else {
      throw new MimeParserException("expected a header name.");
    }
  }

  /**
   * Parse the input stream looking for rfc822 headers.
   * An empty line terminates the header list.
   *
   * @param input the InputStream being read
   */
  protected void parse822Headers(InputStream input)
    throws MimeParserException, IOException {

    boolean doloop = true;

    // Precondition: ch already holds the first character of the header block. A blank line ends
    // the loop. End of stream before that line makes parse822HeaderName throw.
    while (doloop) {

      switch (ch) {
      case 13:			// cr

	ch = input.read();

	// If CR is followed by something other than LF, that character starts the next header name.
	if (ch == 10) { // nl
	  doloop = false;
	} else {
	  String name = parse822HeaderName(input).trim();
	  skipSpaces(input);
	  String body = parse822HeaderBody(input).trim();

	  headerValues.put(name, body);
	  appendHeader(name, body);
	}
	break;

      case 10:		// nl

	doloop = false;
	break;

      default:
	{
	  String name = parse822HeaderName(input).trim();
	  skipSpaces(input);
	  String body = parse822HeaderBody(input).trim();

	  headerValues.put(name, body);
	  appendHeader(name, body);
	}
      }
    }
  }

  /**
   * Splits a query string such as a=1&b=2 into name/value pairs.
   * The pairs are not stored.
   */
  void parseQuery(String query) {

    StringTokenizer pairs =
      new StringTokenizer(query.replace('&', ' '));
    while (pairs.countTokens() > 0) {
      String pair = (String)pairs.nextElement();
      StringTokenizer val =
	new StringTokenizer(pair.replace('=', ' '));
      if (val.countTokens() == 2) {
	String token = (String)val.nextElement();
	String value = (String)val.nextElement();
      }
    }
  }

  /**
   * Parse the input stream, starting at its current position,
   * up to the next control, space or separator character.
   *
   * The token accumulates the result, which is returned when the
   * end of the token is found.
   *
   * @param lower whether to convert the token to lower case.
   * @param input the InputStream being read.
   *
   */
  protected String parseToken(boolean lower, InputStream input)
    throws MimeParserException, IOException {

    // The delimiter that ends the token is left in ch and is not consumed. If ch is already a
    // delimiter, the result is an empty string.
    bsize = 0;

    while (true) {

      switch (ch) {
      case -1:                      // eof
      case 0: case 1: case 2:		// < 32
      case 3: case 4: case 5:
      case 6: case 7: case 8:
      case 9: case 10: case 11:
      case 12: case 13: case 14:
      case 15: case 16: case 17:
      case 18: case 19: case 20:
      case 21: case 22: case 23:
      case 24: case 25: case 26:
      case 27: case 28: case 29:
      case 30: case 31:
      case 32:

      case 40: case 41: case 60:  // ( ) <
      case 62: case 64:           // > @
      case 44: case 59: case 58:  // , ; :
      case 34: case 47: case 91:  // " / [
      case 93:			  // ]
      case 61: case 63: case 92:  // = ? \
      case 123: case 125:         // { }

        // we have reached the end of the token,

    	return (new String(buffer, 0, 0, bsize));

      default:

	// append the character to the buffer.
        if (lower) {
	  append(Character.toLowerCase((char)ch));
        } else { 
          append((char)ch);
        }
        ch = input.read();
      }
    }
  }

  public void putDateHeader(String name) {
    putHeader(name).setDateValue();
  }

  public void putDateHeader(String name, long d) {
    putHeader(name).setDateValue(d);
  }

  protected MimeHeaderField putHeader() {
    Object o = null;
    MimeHeaderField mh;
    // Doubles the capacity, for example from 8 to 16. Slots from count onward may still hold reset
    // fields left by clear() or removeHeader().
    if (count >= headers.length) {
      MimeHeaderField[] newHeaders = new MimeHeaderField[count * 2];
      for (int i = 0; i < count * 2; i++) {
	newHeaders[i] = null;
      }
      for (int i = 0; i < headers.length; i++) {
	newHeaders[i] = headers[i];
      }
      headers = null;
      headers = newHeaders;
    }
    // Reuses a parked field object if one is there.
    mh = headers[count];
    if (mh == null) {
      mh = new MimeHeaderField();
      headers[count] = mh;
    }
    count++;
    return mh;
  }

  /**
   * Returns the existing first field with this name, so putHeader(name, value) overwrites that
   * field rather than adding a second one.
   */
  protected MimeHeaderField putHeader(String name) {
    MimeHeaderField mh = find(name);
    if (mh == null) {
      mh = putHeader();
      mh.setName(name);
    }
    return mh;
  }

  public void putHeader(String name, String value) {
    putHeader(name).setValue(value);
  }

  public void putIntHeader(String name, int value) {
    putHeader(name).setIntValue(value);
 }

  /**
   * Reads the headers from a ServletInputStream.
   */
  public void read(ServletInputStream input)
    throws IOException {
    int length;
    String clen;
    try {
      skipCRLFNW(input);
      cached = true;
      // Loads the first character, which parse822Headers expects to find in ch.
      ch = input.read();
      parse822Headers(input);

      clen = getHeader2("Content-length");
      length = -1;
      if (clen != null) {
	length = Integer.parseInt(clen);
      }
    } catch (MimeParserException e) {
      // A malformed header line fails the read. A malformed Content-length throws
      // NumberFormatException.
      throw new IOException(e.getMessage());
    }
  }

  public void read1(ServletInputStream input) throws IOException {
    int state = 0;
    boolean namedone = false;
    boolean valuedone = false;
    boolean done = false;
    int colonCount = 0;
    int newlineCount = 0;
    byte[] chars = new byte[256];
    String name = null;
    String value = null;
    int c,i = 0;
    int headerCount = 0;

    while ((c=input.read()) != -1 && !done) {
      switch (c) {
      // Spaces and tabs are dropped everywhere, including inside values.
      case ' ':
      case '\t':
	break;
      case ':':
        colonCount++;
	name = new String(chars, 0, i);
	chars = new byte[256];
	i = 0;
	namedone = false;
	valuedone = false;
	break;
      case '\n':
      case '\r':
	if (i != 0) {
	  value = new String(chars, 0, i);
	  chars = new byte[256];
	  i = 0;
	  newlineCount = 0;
	  namedone = false;
	  valuedone = true;
	} else {
	  if (newlineCount == 2) {
	    done = true;
	  } else {
	    newlineCount++;
	  }
	}
	break;
      default:
	// Only the first 255 bytes of a name or value are kept.
	if (i < 255) {
	  chars[i++] = (byte)c;
	}
        break;
      }
      if (valuedone) {
	headerCount++;
	valuedone = false;
	headerValues.put(name, value);
	appendHeader(name, value);
	if (name.equals("Content-length")) {
	  done = true;
	}
      }
    }
  }

  public void removeHeader(String name) {
    for (int i = 0; i < count; i++) {
      if (headers[i].nameEquals(name)) {
	MimeHeaderField mh = headers[i];
	mh.reset();
	// The last field is moved into the hole, so field order changes. The removed object is parked
	// past count for reuse. Only the first match is removed.
	headers[i] = headers[--count];
	headers[count] = mh;
	return;
      }
    }
  }

  public int size() {
    return count;
  }

  protected void skipCRLFNW(InputStream input)
    throws MimeParserException, IOException {
    // Works on the character already in ch; it does not read first.
    while ((ch == '\n') || (ch == '\r')) {
      ch = input.read();
    }
  }

  protected void skipSpaces(InputStream input)
    throws MimeParserException, IOException {
    while ((ch == ' ') || (ch == '\t')) {
      ch = input.read();
    }
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("{");
    for (int i = 0; i < count; i++) {
      sb.append("{");
      sb.append((headers[i]).toString());
      sb.append("}");
      if (i < count - 1) {
        sb.append(",");
      }
    }
    sb.append("}");
    return sb.toString();
  }

  /**
   * writes MIME Headers. A line end will be appended as the last
   * thing written.
   */
  public void write(ServletOutputStream out) throws IOException {
    for (int i = 0; i < count; i++) {
      headers[i].write(out);
    }
    // The empty line ends the header block.
    out.println();
  }

  boolean cached = false;

}
