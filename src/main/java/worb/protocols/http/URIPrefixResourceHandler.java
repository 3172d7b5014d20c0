/*
 * Base for the servlets that serve mapped URI prefixes: subclasses supply service, and init caches
 * the servlet context for them.
 */
package worb.protocols.http;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class URIPrefixResourceHandler extends HttpServlet implements HttpDebug {

  ServletContext ctxt; 

  public abstract void service(HttpServletRequest req,HttpServletResponse res) throws ServletException, IOException;

  public String getServletInfo() { 
    return "URIPrefixResourceHandler !";  
  } 

  /**
   * A ServletException from the parent init is ignored, and ctxt is still read from
   * getServletContext afterwards.
   */
  public void init(ServletConfig config) {
    try {
      super.init(config);
    } catch (ServletException e ) {}
    ctxt = getServletContext();
  } 

}
