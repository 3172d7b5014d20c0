/*
 * Walks the field names of a MimeHeaders object by position, from index zero up to its size, which
 * is rechecked on every call.
 */
package worb.protocols.mime;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class MimeHeadersEnumerator implements Enumeration {

  private MimeHeaders headers;
  private int count;
  
  public MimeHeadersEnumerator(MimeHeaders headers) {
    this.headers = headers;
  }

  public boolean hasMoreElements() {
    return (count >= headers.size() ? false : true);
  }
  
  public Object nextElement() {
    // The index advances even when the call fails; an index at or past the count makes
    // getHeaderName return null, which raises the exception.
    String name = headers.getHeaderName(count++);
    if (name == null) {
      throw new NoSuchElementException("MimeHeadersEnumerator");
    }
    return name;
  }
  
}
