/*
 * Holds one HTTP request read from a reused connection and presents it through the servlet request
 * interface. init binds the connection's input stream. Each next() reads a request line through
 * HttpRequestLine, clears the per-request state, reads headers when the line names a protocol, and
 * fixes the body length and keep-alive flag. Path info, servlet path, remote user and auth type
 * are set from outside and read back through the getters. Parameters are parsed on first access
 * and cached until the next request, and attributes are looked up across the added dictionaries.
 */
package worb.protocols.http;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpUtils;

import worb.protocols.mime.MimeHeaders;
import worb.protocols.util.MessageBytes;
import worb.protocols.util.MessageString;

public class HttpRequest implements HttpServletRequest, HttpDebug
{

	protected HttpRequestLine line;
	protected final MessageString servletPath = new MessageString();
	protected final MessageString pathInfo = new MessageString();
	protected final MessageString remoteUser = new MessageString();
	protected final MessageString authType = new MessageString();
	protected MimeHeaders headers;
	protected HttpInputStream in;
    protected ServletConnection con;
	/**
	 * Body length taken from Content-length for methods other than GET and HEAD; it is -1 for GET,
	 * HEAD and requests without a protocol.
	 */
	protected int length;
	/**
	 * Set true by init; next() can only clear it, so once one request drops keep-alive it stays
	 * off unless setKeepAlive or init restores it.
	 */
	protected boolean keepAlive;
	/**
	 * Null until a parameter getter needs it; next() and reset() set it back to null so each
	 * request parses its own parameters.
	 */
	protected Dictionary params;
	private Vector attributeDictionaries;


	private static final String METHOD_STRING_GET = "GET";
	private static final String METHOD_STRING_POST = "POST";
	
	/**
	 * One empty table returned whenever parsing yields nothing, so the cache is never left null
	 * after a lookup and the getters see no entries.
	 */
	private Hashtable nullHashtable; 


	public HttpRequest()
	{
		this.line = new HttpRequestLine();
		this.headers = new MimeHeaders();
		this.in = new HttpInputStream();
        this.attributeDictionaries = new Vector();

        this.nullHashtable = new Hashtable();
	}

    /**
     * Dictionaries are searched in the order they are added, so an earlier one hides a same-named
     * attribute in a later one.
     */
    public void addAttributeDictionary(Dictionary d)
    {
        this.attributeDictionaries.addElement(d);
    }


    /**
     * Percent-decodes a path into single bytes; for example "a%20b" becomes "a b". A string with
     * no '%' is returned as it is, and null gives null.
     */
    private String decode(String name) {

		if (name == null)
			return null;

        if (name.indexOf('%') == -1)
            return name;

        byte[] result = new byte[name.length()];
        int resultCtr = 0;
        for (int i = 0; i < name.length(); i++) {
            if (name.charAt(i) == '%') {
                if ((i + 2) < name.length()) {
                    result[resultCtr++] = (byte) (Character.digit(name.charAt(i + 1), 16) * 16
                                                  + Character.digit(name.charAt(i + 2), 16));
                    i += 2;
                } else {
                    // A '%' with fewer than two characters after it ends the loop, dropping the
                    // '%' and anything after it; for example "ab%4" yields "ab".
                    i = name.length();
                }
            } else {
                // Keeps only the low eight bits of each character that is not part of an escape.
                result[resultCtr++] = (byte) name.charAt(i);
            }
        }
		// This constructor uses zero as the high byte, so each decoded byte becomes the char with
		// the same value; 0x41 becomes 'A'.
		return new String(result,0,0,resultCtr);
    }






	public void dump(PrintStream out)
	{
		out.println(">> REQUEST LINE INFO");
		line.dump(out);
		out.println(">> HEADERS");
		headers.dump(out);
		out.println();
	}


	public void finish()
						throws IOException
	{
		in.finish();
	}


    /**
     * Returns the first non-null value found, scanning the dictionaries from the first added;
     * returns null if none has the name.
     */
    public Object getAttribute(String name) {

        Dictionary d = null;
        Object temp = null;
        for (int i=0; i<this.attributeDictionaries.size(); i++) {
            d = (Dictionary)this.attributeDictionaries.elementAt(i);
            if ((temp = d.get(name)) != null) return temp;
        }

        return null;
    }


	public String getAuthType()
	{
		return authType.toString();
	}


	public int getContentLength()
	{
		return length;
	}


	public String getContentType()
	{
		return headers.getHeader2("Content-type");
	}


	public long getDateHeader(String name)
	{
		return headers.getDateHeader(name);
	}


	public String getHeader(String name)
	{
		return headers.getHeader(name);
	}


	public Enumeration getHeaderNames()
	{
		return headers.names();
	}


	public MimeHeaders getHeaders()
	{
		return headers;
	}


	public ServletInputStream getInputStream()
	{
		return in;
	}


	public int getIntHeader(String name)
	{
		return headers.getIntHeader(name);
	}


	public boolean getKeepAlive()
	{
		return keepAlive;
	}


	public String getMethod()
	{
		return line.getMethod().toString();
	}


	/**
	 * The first call parses and caches the parameters; later calls for the same request reuse the
	 * cached table.
	 */
	public String getParameter(String name)
	{
		if (params == null)
		{
			params = getParametersFromRequest();
		}
        return (String)params.get(name);
	}


	public Enumeration getParameterNames()
	{
        if (params == null)
			params = getParametersFromRequest();

        return params.keys();
	}


	public String[] getParameterValues(String name)
	{
        if (params == null) params = getParametersFromRequest();
		String value = (String)params.get(name);
		// Builds an array of at most one element around the stored value.
		return (value == null) ? null : new String[] { value };
	}

    /**
     * GET requests parse the query string. POST requests with a form-encoded content type parse
     * the body; other POST requests parse the query string. Any other method, or any parse
     * failure, yields the shared empty table.
     */
    private Hashtable getParametersFromRequest() {

		Hashtable result = null;


	if ( this.line.getMethod().equals(METHOD_STRING_GET) ) {

		String queryString = null;
	
		queryString = this.line.getQueryString().toString();
		if (queryString != null) {
		  try {
			result = HttpUtils.parseQueryString(queryString);
		  } catch (IllegalArgumentException e) {
			// we ignore illegal query strings
			result = null;
		  }
		}
	}
	else if ( this.line.getMethod().equals(METHOD_STRING_POST) ) {
		// we must decide if the query string must be read or if the inputstream must be read
		
		/* we only test for x-www-form-urlencoded. Form data of that type
		 * is read from the request's input stream; any other content type
		 * falls back to the query string.
		 */
		if ( "application/x-www-form-urlencoded".equals(this.getContentType()) ) {
			try {
				// The body is parsed from the input stream using the length fixed by next(), so
				// these bytes are consumed from the stream.
				result = HttpUtils.parsePostData(this.getContentLength(), this.getInputStream());
			} catch (Exception e) {
			  result = null;
			}
		}
		else {  // this is NOT a incoming from with x-www-form-urlencoded-data
					
			try {
				String queryString = null;
				queryString = this.line.getQueryString().toString();
				if (queryString!=null) {
					result = HttpUtils.parseQueryString(queryString);
				}
			} catch (Exception e) {
				// we ignore illegal query strings
				result = null;
			}
		}
			
		
	}

    if (result == null) result = nullHashtable;
    return result;
    }




	public String getPathInfo()
	{
		return decode(pathInfo.toString());
	}


    /**
     * Maps the decoded path info through the connection; with no path info it returns null.
     */
    public String getPathTranslated() 
	{
		String info = getPathInfo();

		if (info != null) 
		{
	    	String real = con.getRealPath(info);
			return real;
		}
		return null;
    }


	public String getProtocol()
	{
		return line.getProtocol().toString();
	}

    public String getQueryString() {
		return line.getQueryString().toString();
    }

	public String getRealPath(String path) 
	{
		return con.getRealPath(path);
    }


	public String getRemoteAddr()
	{
		return con.getRemoteAddr();
	}


	public String getRemoteHost()
	{
		return con.getRemoteHost();
	}


	public String getRemoteUser()
	{
		return remoteUser.toString();
	}


	public MessageBytes getRequestLine()
	{
		return line.getRequestLine();
	}


	public MessageBytes getRequestPath()
	{
		return line.getRequestPath();
	}


	public String getRequestURI()
	{
		return line.getURI().toString();
	}


    public String getScheme()
	{
		return "http";
	}


    public String getServerName()
	{
		return con.getServerName();
	}


    public int getServerPort()
	{
		return con.getServerPort();
	}


	public String getServletPath()
	{
		return servletPath.toString();
	}


	public int getTotalBytes()
	{
		return in.getTotal();
	}


	/**
	 * Must run before next(): it binds the input stream to the connection and re-enables
	 * keep-alive for the new connection.
	 */
	public void init(ServletConnection con)
    						throws IOException
	{
		keepAlive = true;
		this.con = con;

		in.init(this.con.getInputStream());
	}


	public boolean isFullRequest()
	{
		return line.isFullRequest();
	}


	public boolean isGet()
	{
		return line.getMethod().equals("GET");
	}


    public boolean isHead()
	{
		return line.getMethod().equals("HEAD");
	}


    public boolean isHttp09()
	{
		return getProtocol().equals("Http/0.9 ");
	}


    public boolean isPost()
	{
		return line.getMethod().equals("POST");
	}


    public boolean isProxyRequest()
	{
		return line.isProxyRequest();
	}


	/**
	 * Returns false at end of input, throws InvalidRequestException for a malformed request line,
	 * and returns true once the line and headers of the next request are ready.
	 */
	public boolean next()
					   throws IOException, InvalidRequestException
	{
		// The stream is advanced and the old line cleared before parsing, so parse starts from a
		// clean state at the new request's first byte.
		in.next();

		line.reset();

		try
		{
			if (!line.parse(in))
			{
				return false;
			}
		}
		catch (IllegalArgumentException e)
		{
			throw new InvalidRequestException();
		}

		// Runs only after a line parsed, so a failed or empty read leaves the earlier request's
		// fields untouched.
		params = null;
		authType.reset();
		servletPath.reset();
		remoteUser.reset();
		pathInfo.reset();
		headers.clear();

		if (line.isFullRequest())
		{
			headers.read(in);
			MessageBytes method = line.getMethod();
			// For "POST /f HTTP/1.0" with "Content-length: 12", length is 12; for "GET / HTTP/1.0"
			// it is -1 whatever the headers say.
			length = (method.equals("GET") || method.equals("HEAD")) ?
							-1 : headers.getIntHeader("Content-length");
			// The stream is given a length only when one is known.
			if (length != -1)
			{
				in.setContentLength(length);
			}
			if (keepAlive)
			{
				String connection = getHeader("Connection");
				// Keep-alive continues only when the Connection header equals "Keep-Alive" in any
				// case; a missing header clears it.
				keepAlive = (connection != null) &&
				connection.equalsIgnoreCase("Keep-Alive");
			}
		}
		else
		{
			// A line with no protocol carries no headers, so no body length is known and the
			// connection is not kept.
			keepAlive = false;
			length = -1;
		}
		return true;
	}


	/**
	 * Clears the line, paths, remote user, headers and parameter cache and resets the stream;
	 * authType, keepAlive and length keep their values.
	 */
	public void reset()
					   throws IOException
	{
		in.resets();
		line.reset();
		servletPath.reset();
		remoteUser.reset();
		pathInfo.reset();
		headers.clear();
		params = null;
	}


	public void setAuthType(String value)
	{
		authType.setString(value);
	}


	public void setAuthType(byte[] buf,
							int off,
							int cnt)
	{
		authType.setBytes(buf, off, cnt);
	}


	public void setHeader(String name,
						  String value)
	{
		headers.putHeader(name, value);
	}


	public void setKeepAlive(boolean keepAlive)
	{
		this.keepAlive = keepAlive;
	}


	public void setPathInfo(String value)
	{
		pathInfo.setString(value);
	}


	public void setPathInfo(byte[] buf,
							int off,
							int cnt)
	{
		pathInfo.setBytes(buf, off, cnt);
	}


	public void setRemoteUser(String value)
	{
		remoteUser.setString(value);
	}


	public void setRemoteUser(byte[] buf,
							  int off,
							  int cnt)
	{
		remoteUser.setBytes(buf, off, cnt);
	}


	/**
	 * Shares the other request's line object, so both report the same method, URI and query while
	 * headers and paths stay separate.
	 */
	protected void setRequest(HttpRequest request)
	{
		line = request.line;
	}


	public void setServletPath(String value)
	{
		servletPath.setString(value);
	}


	public void setServletPath(byte[] buf,
							   int off,
							   int cnt)
	{
		servletPath.setBytes(buf, off, cnt);
	}


}
