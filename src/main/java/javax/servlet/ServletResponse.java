/*
 * Declares the response a servlet writes to: an output stream, plus the content length and content
 * type sent with it.
 */
package javax.servlet;

import java.io.IOException;

public interface ServletResponse
{

  /**
   * Returns the servlet output stream associated with this Response.
   *
   * @return                   The OutputStream value
   * @exception IOException    if the stream could not be created
   */
  public ServletOutputStream getOutputStream() throws IOException;

  public void setContentLength( int len );

  /**
   * Sets the type of the content being sent to the client.
   *
   * @param s                  the content type
   */
  public void setContentType( String s );

}
