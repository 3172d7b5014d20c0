/*
 * Declares what a servlet can ask of its environment: attributes, MIME types, real paths, server
 * info, other servlets and logging.
 */
package javax.servlet;

import java.util.Enumeration;

public interface ServletContext
{
  public Object getAttribute( String name );

  public String getMimeType( String file );

  public String getRealPath( String path );

  public String getServerInfo();

  public Servlet getServlet( String name ) throws ServletException;

  public Enumeration getServlets();

  public void log( String msg );

}
