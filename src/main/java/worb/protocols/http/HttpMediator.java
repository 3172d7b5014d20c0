/*
 * Serves one HTTP request on an accepted connection: it reads the request, picks a servlet for the
 * request path and lets it write the response. handleConnection() stores the connection and
 * configuration, readies the shared request and response objects, then calls sendResponse(), which
 * resolves aliases, maps the path to a named servlet, a CGI handler, a configured resource handler
 * or the file server, initialises that choice and calls its service method. Failures are turned
 * into error responses before both objects are finished.
 */
package worb.protocols.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import javax.servlet.Servlet;
import javax.servlet.ServletException;

import worb.protocols.Configuration;
import worb.protocols.Mediator;
import worb.protocols.util.MessageBytes;
import worb.server.Connection;
import worb.servlet.ServletEntity;
import worb.servlet.ServletNaming;

public class HttpMediator implements Mediator, ServletConnection, HttpDebug {

  protected final HttpRequest  req = new HttpRequest();
  protected final HttpResponse res = new HttpResponse();

  protected Socket socket;
  protected byte[] buf = new byte[512];

  protected static String SERVLET_PREFIX  = "/servlet/";
  protected static String CGI_PREFIX      = "/cgi-bin/";
  /**
   * Both prefixes are nine characters long, so each prefix length is 9.
   */
  protected static int  SERVLET_PREFIX_LEN = SERVLET_PREFIX.length();
  protected static int  CGI_PREFIX_LEN     = CGI_PREFIX.length();
  /////////Interfaces_Implemetation///////////////////////
  private InputStream myInput = null;  
  Connection myConnection=null;
  private HttpConfiguration myConfiguration = null;

  
  /**
   * Returns the stream taken in handleConnection, or the connection's own stream before one was
   * taken.
   */
  public InputStream getInputStream() throws IOException {
	return 	(myInput!=null)?myInput:myConnection.getInputStream();
	
  }
  public OutputStream getOutputStream() throws IOException {
	return myConnection.getOutputStream();
  }
  public String getProtocol(){
	  return myConfiguration.getProtocol();
  }
  public String getRealPath(String virtualPath){
	  return myConfiguration.getRealPath(virtualPath);
  }
  public String getRemoteAddr(){
	  return (myConnection!=null)?myConnection.getInetAddress().getHostAddress():null;
  }
  public String getRemoteHost(){
	  return (myConnection!=null)?myConnection.getInetAddress().getHostName():null;
  }
  public String getServerName(){
	 return myConfiguration.getHostName();
  }
  public int getServerPort(){
	  return myConfiguration.getPortNumber();
  }

  
  public void handleConnection(Connection conn, Configuration config){
	myConfiguration = (HttpConfiguration) config;
	boolean running = true;
	myConnection=conn;
	try {
      myInput =  myConnection.getInputStream();
      // Both objects receive this mediator, a ServletConnection, before the loop reads the first
      // request.
      req.init(this);
      res.init(this);
      while (running && req.next()) {
        res.next();
        if (req.isFullRequest()) {
          res.setProtocol(getProtocol());
        }
        res.setHeader("Server", getServerName());
        res.setKeepAlive(req.getKeepAlive());
        try {
          sendResponse(req, res);
        } catch (HttpException e) {
          // An HttpException is answered with the status it holds.
          try{ res.sendError(e.getStatus(), e.getMessage());}catch(IOException e1) {}
          e.printStackTrace();
        } catch (Exception e) {
          // A 500 page is sent only while no response bytes have gone out, so it is not appended
          // to output already written.
          if (res.getTotalBytes() == 0) {
            try { res.sendError(HttpResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage()); }catch (IOException e1) {}
          }
          e.printStackTrace();
        }
        req.finish();
        res.finish();
        req.getKeepAlive();
        // only one request is served per connection
        running = false;
      }
	} catch(IOException e){e.printStackTrace();};

  }

   private static String escapeHtml(String s) {
      if (s == null) return null;
      StringBuffer sb = new StringBuffer(s.length());
      for (int k = 0; k < s.length(); k++) {
        char c = s.charAt(k);
        switch (c) {
          case '&': sb.append("&amp;"); break;
          case '<': sb.append("&lt;"); break;
          case '>': sb.append("&gt;"); break;
          case '"': sb.append("&quot;"); break;
          case '\'': sb.append("&#39;"); break;
          default: sb.append(c);
        }
      }
      return sb.toString();
   }

   /**
    * Splits the path after the prefix at its first slash: for "/servlet/Foo/bar" the name is
    * "Foo", path info "/bar" and servlet path "/servlet/Foo"; with no further slash no path info
    * is set and the whole path is the servlet path.
    */
   protected String parse2Path(MessageBytes request_path , HttpRequest req, int prefix_len) {
      byte req_bytes[] = request_path.getBytes();
      int start = request_path.getOffset() + prefix_len;
      int len = request_path.getLength() - prefix_len;
      int i = start;
      while(i < start + len){
      	if(req_bytes[i] == '/' ) break;
      	i++;
      }
      String servlet_name;
      if( i < start + len ){
      	req.setPathInfo( req_bytes, i, start + len - i );
      }else i = start +len;
      // This constructor puts each byte into a char with a zero high byte.
      servlet_name = new String(req_bytes,0,start, i-start );
      req.setServletPath( req_bytes,start-prefix_len, i-(start-prefix_len) );
      return servlet_name;
    }

    protected void sendResponse(HttpRequest req, HttpResponse res) throws ServletException, IOException {
      boolean isServlet = false;
      MessageBytes request_path = req.getRequestPath();
      Servlet servlet_tmp = null;
      String servlet_name = null;

      AliasRecord ar = null;
      // A matching alias replaces the path before dispatch: type 3 rewrites it by substitution,
      // other types use the alias's real name.
      if( (ar=myConfiguration.getAlias( request_path.toString())) != null ){
      	String path;  
      	
      	if( ar.getAliasType() == 3 )	path = ar.applySubstitution( request_path.toString() );
      	else path = ar.getAliasRealName();
      	
      	request_path = new MessageBytes( path.getBytes(),0, path.length() );
      }

      if( request_path.startsWith( SERVLET_PREFIX) ){
        servlet_name = parse2Path(request_path,req,SERVLET_PREFIX_LEN);
      	if( servlet_name != null ){
          servlet_tmp = myConfiguration.getServlet( servlet_name );
          // Only servlets known to the configuration may be named under the servlet prefix; the
          // name is escaped because it is echoed into the HTML error page.
          if(servlet_tmp == null)  throw new HttpException(HttpResponse.SC_NOT_FOUND,"Servlet (<b>"+escapeHtml(servlet_name)+"</b>) is not found ");
        } else throw new HttpException(HttpResponse.SC_NOT_FOUND,"Servlet (<b>"+escapeHtml(servlet_name)+"</b>) is not found ");
        isServlet = true;
      }else if( request_path.startsWith( CGI_PREFIX) ){
        servlet_name = parse2Path(request_path,req,CGI_PREFIX_LEN);
      	if( servlet_name != null ){
            servlet_tmp = new ServeCGI();
            if(servlet_tmp == null)  throw new HttpException(HttpResponse.SC_NOT_FOUND,"ServeCGI is not found ");
        }else throw new HttpException(HttpResponse.SC_NOT_FOUND,"CGI ( "+escapeHtml(servlet_name)+") is not found ");
      }else{
      	// Paths outside both prefixes try an extension handler, then a prefix handler, and fall
      	// back to serving a file.
      	servlet_tmp = myConfiguration.getURIExtensionResourceHandler(request_path);
      	if( servlet_tmp == null) servlet_tmp = myConfiguration.getURIPrefixResourceHandler(request_path);
      	if(servlet_tmp == null){
            servlet_tmp = new ServeFile();
            servlet_name = new String("ServeFile");
        }
      }

      if(servlet_tmp !=null && myConfiguration != null){
        // Handlers other than named servlets are created or looked up per request and initialised
        // each time with a fresh entity from the servlet naming; a named servlet is initialised
        // only when its entity exists and is not loaded yet.
        if(!isServlet) servlet_tmp.init( new ServletEntity( myConfiguration.getServletNaming()));
      	else {
        	ServletNaming sn = (ServletNaming) myConfiguration.getServletNaming();
        	ServletEntity servletentity = sn.getServletEntity(servlet_name);
	        if( servletentity != null && !servletentity.isLoaded() ){
            	servlet_tmp.init( servletentity );
         	}
      	}
      	servlet_tmp.service(req, res);
        servlet_tmp = null;
        servlet_name=null ;
      }
    }
}
