/*
 * Contract of a servlet: init receives its configuration, and service handles one request and
 * response pair.
 */
package javax.servlet;

import java.io.IOException;

public interface Servlet
{
  public void init( ServletConfig config ) throws ServletException;

  public void service( ServletRequest req, ServletResponse res ) throws ServletException, IOException;

}
