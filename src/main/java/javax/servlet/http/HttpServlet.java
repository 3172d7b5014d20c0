/*
 * Dispatches an HTTP request by method. The generic service casts both objects to the HTTP types
 * and passes them to the HTTP service, which sends GET and HEAD to doGet and POST to doPost. Any
 * other method throws an HttpException with status 501. Subclasses override doGet or doPost,
 * because the defaults throw a 400 HttpException.
 */
package javax.servlet.http;

import java.io.IOException;

import javax.servlet.GenericServlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import worb.protocols.http.HttpException;
import worb.protocols.http.HttpRequest;

public abstract class HttpServlet extends GenericServlet {

    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException,
    												     IOException {
	throw new HttpException(HttpServletResponse.SC_BAD_REQUEST);
    }
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException,
    											    IOException {
	throw new HttpException(HttpServletResponse.SC_BAD_REQUEST);
    }
    protected long getLastModified(HttpServletRequest req) { return (long) -1; }
    public void service(ServletRequest req, ServletResponse res) throws ServletException, IOException {
	service((HttpServletRequest) req, (HttpServletResponse) res );
    }
    public void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException,
    										 IOException {
	// The cast throws ClassCastException unless the request object is also an HttpRequest, the
	// type that supplies the isGet, isHead and isPost checks.
	HttpRequest hreq = (HttpRequest) req;
	if ( hreq.isGet() || hreq.isHead() ) doGet( req, resp );
	else if ( hreq.isPost() ) doPost( req, resp );
    else throw new HttpException( HttpServletResponse.SC_NOT_IMPLEMENTED, 
                                      "Method " + req.getMethod() + " unknown" );
    }
}
