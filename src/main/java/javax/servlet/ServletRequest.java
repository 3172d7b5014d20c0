/*
 * Read side of one request: the body as a stream with its length and type, named parameters,
 * request attributes, the protocol and scheme, and the client and server addresses.
 */
package javax.servlet;

import java.util.Enumeration;

public interface ServletRequest
{
  public Object getAttribute( String name );

  public int getContentLength();

  public String getContentType();

  public ServletInputStream getInputStream();

  public String getParameter( String name );

  public Enumeration getParameterNames();

  /**
   * Returns an array, so a name can carry several values.
   */
  public String[] getParameterValues( String name );

  public String getProtocol();

  public String getRealPath( String path );

  public String getRemoteAddr();

  public String getRemoteHost();

  public String getScheme();

  public String getServerName();

  public int getServerPort();

}
