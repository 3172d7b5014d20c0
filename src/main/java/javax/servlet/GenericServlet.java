/*
 * Base servlet that stores the config handed to init. getServletContext dereferences it, so init
 * must run first; a subclass that overrides init must call this one.
 */
package javax.servlet;

/**
 * Keeps the config handed to init; the context is the config's.
 */
public abstract class GenericServlet implements Servlet
{

  private ServletConfig config;

  public void init( ServletConfig config ) throws ServletException
  {
    this.config = config;
  }

  public ServletConfig getServletConfig()
  {
    return config;
  }

  public ServletContext getServletContext()
  {
    return config.getServletContext();
  }

}
