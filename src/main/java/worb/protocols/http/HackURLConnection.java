/*
 * Abstract URLConnection subclass whose static method passes a file name to URLConnection's
 * content-type guess, returning a MIME type or null.
 */
package worb.protocols.http;

import java.net.URL;
import java.net.URLConnection;

abstract class HackURLConnection extends URLConnection {
  
  protected HackURLConnection(URL u) {
    super(u);
  }
  
  public static String guessContentTypeFromName(String fname) {
    return URLConnection.guessContentTypeFromName(fname);
  }
}
