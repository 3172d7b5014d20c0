/*
 * Configuration of one servlet: its context and named string init parameters.
 */
package javax.servlet;

import java.util.Enumeration;

public interface ServletConfig
{
  public ServletContext getServletContext();

  public String getInitParameter( String name );

  public Enumeration getInitParameterNames();

}
