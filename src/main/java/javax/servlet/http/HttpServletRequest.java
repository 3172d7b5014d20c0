/*
 * Adds HTTP details to a request: the method, headers read as strings, long dates or ints, the
 * parts of the request path, and the authentication type and remote user.
 */
package javax.servlet.http;

import java.util.Enumeration;

import javax.servlet.ServletRequest;

public interface HttpServletRequest extends ServletRequest {

    public String getAuthType();

    public long getDateHeader(String name);

    public String getHeader(String name);

    public Enumeration getHeaderNames();

    public int getIntHeader(String name);

    public String getMethod();

    public String getPathInfo();

    public String getPathTranslated();

    public String getQueryString();

    public String getRemoteUser();

    public String getRequestURI();

    public String getServletPath();
}
