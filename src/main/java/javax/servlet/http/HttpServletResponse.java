/*
 * Declares the HTTP response contract: named status codes and methods to set the status and
 * headers, redirect, or send an error. Each constant is the plain numeric HTTP code, so
 * SC_NOT_FOUND is 404.
 */
package javax.servlet.http;

import java.io.IOException;

import javax.servlet.ServletResponse;

public interface HttpServletResponse extends ServletResponse {

	public static final int SC_OK = 200;
	
    public static final int SC_CREATED = 201;

    public static final int SC_ACCEPTED = 202;
	
    public static final int SC_NO_CONTENT = 204;
	
    public static final int SC_MOVED_PERMANENTLY = 301;
	
    public static final int SC_MOVED_TEMPORARILY = 302;
	
    public static final int SC_NOT_MODIFIED = 304;
	
    /**
     * Thrown as an HttpException by HttpServlet's default doGet and doPost when a subclass does
     * not override them.
     */
    public static final int SC_BAD_REQUEST = 400;
	
    public static final int SC_UNAUTHORIZED = 401;
	
    public static final int SC_FORBIDDEN = 403;
	
    public static final int SC_NOT_FOUND = 404;
	
    public static final int SC_INTERNAL_SERVER_ERROR = 500;
	
    /**
     * Used by HttpServlet.service when the request method is not GET, HEAD or POST.
     */
    public static final int SC_NOT_IMPLEMENTED = 501;
	
    public static final int SC_BAD_GATEWAY = 502;
	
    public static final int SC_SERVICE_UNAVAILABLE = 503;
	
	public boolean containsHeader(String name);
	
	public void sendError(int sc) throws IOException;
	
	public void sendError(int sc, String msg) throws IOException;

	public void sendRedirect(String location) throws IOException;

	public void setDateHeader(String name, long date);
	
	public void setHeader(String name, String value);
	
	public void setIntHeader(String name, int value);
	
	public void setStatus(int sc);
	
	public void setStatus(int sc, String sm);
	
}
