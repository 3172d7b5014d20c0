/*
 * Contract for HTML pieces: each can be wrapped in tags and written to a stream.
 */
package javax.servlet.html;

import java.io.IOException;
import java.io.OutputStream;

public interface HtmlElement
{

  public void wrap( String tag );

  public void write( OutputStream out ) throws IOException;

}
