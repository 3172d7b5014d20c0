package worb.protocols.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Observable;
import java.util.Observer;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import worb.protocols.mime.MimeHeaders;
import worb.protocols.time.Asctime;

/**
 * Reused for every response on a connection. The status line and headers are built in
 * writeHeaders(), which runs from update() once the output stream has this instance as observer
 * (set by setProtocol or sendError).
 */
public class HttpResponse implements HttpServletResponse, Observer
{

	static final boolean DEBUG = false;

	//** Protected fields

	/** Response header: status */
	protected int status;

	/** Response header: reason */
	protected String reason;

	/** Response header: protocol */
	protected String protocol;

	/** HTTP Response headers */
	protected final MimeHeaders headers = new MimeHeaders();

	/** HTTP output stream for a entire HTTP Response */
	protected HttpOutputStream out;

	/** HTTP Output stream only for the header */
	protected HttpOutputStream outHeader;

	/** Buffer the header is written into */
	protected ByteArrayOutputStream bufHeader;

	protected ServletConnection con;

	/** Number of bytes in the header */
	protected int headerBytes;

	/** Indicates whether to keep the HTTP connection as a persistent connection or not */
	protected boolean keepAlive;

	/** Whether the Content-Length header was set explicitly */
	protected boolean contentLenSet;

	/** Encode the date of the last modification to the HTTP header */
	protected Date last_modified;

	/**
	 * Creates a new instance with an HTTP 200 as status (success)
	 */
	public HttpResponse()
	{
		out = new HttpOutputStream();
		outHeader = new HttpOutputStream();
		bufHeader = new ByteArrayOutputStream();

		this.contentLenSet = false;
		this.status = SC_OK;
		this.reason = reason(SC_OK);
	}


	void appendHeader(String name,
					  String value)
	{
		headers.appendHeader(name, value);
	}


	/**
	 * Checks if the given header value is present in the HTTP headers.
	 * 
	 * @param name header value to be checked
	 * @return true if the header is contained, false otherwise.
	 */
	public boolean containsHeader(String name)
	{
		return headers.containsHeader(name);
	}


	public void finish()
					   throws IOException
	{
		out.close();
	}


	/**
	 * Body bytes only: the header size recorded by writeHeaders() is subtracted from the stream
	 * total.
	 */
	public int getEntityBytes()
	{
		return out.getTotal() - headerBytes;
	}


	public MimeHeaders getHeaders()
	{
		return headers;
	}


	/**
	 * Gets the keepAlive state of this instance.
	 *
	 * @return true if it's a persistent connection, false otherwise
	 */
	public boolean getKeepAlive()
	{
		return keepAlive;
	}


	public ServletOutputStream getOutputStream()
	{
		return out;
	}


	/**
	 * Gets the HTTP header status code for this response.
	 * 
	 * @return the status code
	 */
	public int getStatus()
	{
		return status;
	}


	public int getTotalBytes()
	{
		return out.getTotal();
	}


	public void init(ServletConnection con)
					throws IOException
	{
		this.con = con;
		keepAlive = true;
		out.init(con.getOutputStream());
	}


	/**
	 * Restores per-response defaults. keepAlive carries over to the next response.
	 */
	public void next()
	{
		last_modified = null;
		contentLenSet = false;
		status = SC_OK;
		reason = reason(SC_OK);
		protocol = null;
		headerBytes = 0;
		out.next();
		headers.clear();
	}


	/**
	 * Any code not listed yields "Unknown".
	 */
	public static String reason(int code)
	{
		switch (code)
		{
			case 200: // OK - request has succeeded                        [RFC 2616]
				return "OK";
			case 201: // Created - request fulfilled, new resource created [RFC 2616]
				return "Created";
			case 202: // Accepted - request accepted, processing pending   [RFC 2616]
				return "Accepted";
			case 204: // No Content - request ok, BUT no new information   [RFC 2616]
				return "No Content";
			case 301: // Moved Permanently                                 [RFC 2616]
				return "Moved Permanently";
			case 302: // Moved Temporarily                                 [RFC 2616]
				return "Moved Temporarily";
			case 304: // Not Modified                                      [RFC 2616]
				return "Not Modified";
			case 400: // Bad Request - unintelligible syntax               [RFC 2616]
				return "Bad Request";
			case 401: // Unauthorized                                      [RFC 2616]
				return "Unauthorized";
			case 403: // Forbidden                                         [RFC 2616]
				return "Forbidden";
			case 404: // Not Found                                         [RFC 2616]
				return "Not Found";
			case 500: // Internal Server Error                             [RFC 2616]
				return "Internal Server Error";
			case 501: // Not Implemented                                   [RFC 2616]
				return "Not Implemented";
			case 502: // Bad Gateway (proxy)                               [RFC 2616]
				return "Bad Gateway";
			case 503: // Service Unavailable - temporary overload          [RFC 2616]
				return "Service Unavailable";
		}
		return "Unknown";
	}


	public void reset()
	{
		headers.clear();
		out.resets();
	}


	public void sendError(int status)
						 throws IOException
	{
		sendError(status, reason(status));
	}


	/**
	 * Once the stream is committed this does nothing except turn off keepAlive. Otherwise all
	 * headers except Server are dropped and a small HTML page replaces any output.
	 */
	public void sendError(int status,
						  String reason)
					   throws IOException
	{
		keepAlive = false;
		HttpOutputStream out = this.out;
		if (!out.isCommitted())
		{
			String server = headers.getHeader("Server");
			headers.clear();
			out.next();
			out.setObserver(this);
			out.setIOException(null);
			setStatus(status);
			if (server != null)
			{
				setHeader("Server", server);
			}
			setContentType("text/html");
			// The heading uses the standard text from setStatus. The caller's reason becomes
			// HTML-escaped body text, and the parameter is then reused to hold the whole page.
			String h1 = status + " " + this.reason;
			reason = "<html><head><title>" + h1 + "</title></head>" +
					 "<h1>" + h1 + "</h1><body>" +
					 ((reason != null) ? escapeHtml(reason) + "<p>" : "") + "</body></html>";
			setContentLength(reason.getBytes().length);
			out.print(reason);
			out.close();
		}
	}


	public void sendRedirect(String location)
						 throws IOException
	{
		HttpOutputStream out = this.out;
		// Only acts when nothing has been written yet; later calls are silently ignored.
		if (out.getTotal() == 0)
		{
			String href = escapeHtml(location);
			setStatus(SC_MOVED_TEMPORARILY);
			setContentType("text/html");
			setHeader("Location", location);
			// length of the fixed body text plus the location
			setContentLength(110 + href.length() + 16 + 7);
			out.println("<head><title>Document moved</title></head>");
			out.println("<body><h1>Document moved</h1>");
			out.print("This document has moved <a href=\"");
			out.print(href);
			out.println("\">here</a>.<p>");
			out.println("</body>");
			out.finish();
		}
	}


	/**
	 * Escapes the five HTML-special characters; for example "a<b" becomes "a&lt;b". A null
	 * argument throws NullPointerException.
	 */
	private static String escapeHtml(String s)
	{
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char ch = s.charAt(i);
			switch (ch)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(ch);
			}
		}
		return sb.toString();
	}


	public void setContentLength(int length)
	{
		// Marks the length as explicit so writeHeaders() does not overwrite it.
		contentLenSet = true;
		setIntHeader("Content-Length", length);
		out.setContentLength(length);
	}


	public void setContentType(String type)
	{
		setHeader("Content-Type", type);
	}


	public void setDateHeader(String name)
	{
		headers.putDateHeader(name);
	}


	public void setDateHeader(String name,
							  long date)
	{
		headers.putDateHeader(name, date);
	}


	public void setHeader(String name,
						  String value)
	{
		headers.putHeader(name, value);
	}


	public void setIntHeader(String name,
							 int value)
	{
		headers.putIntHeader(name, value);
	}


	/**
	 * Sets the keepAlive state of this connection.
	 * 
	 * @param keepAlive if true, make the connection a persistent connection, otherwise close it (non-persistent)
	 */
	public void setKeepAlive(boolean keepAlive)
	{
		this.keepAlive = keepAlive;
	}


	public void setLastModified(Date d)
	{
		this.last_modified = d;
	}


	public void setProtocol(String protocol)
	{
		this.protocol = protocol;
		out.setObserver(this);
	}


	public void setStatus(int status)
	{
		setStatus(status, reason(status));
	}


	public void setStatus(int status,
						  String reason)
	{
		this.status = status;
		this.reason = reason;
	}


	public void update(Observable observable,
					   Object arg)
	{
		// Change stream, but keep the shortcut in the local reference as well
		try
		{
			// From here on, output goes through the stream passed in by the observable.
			out = ((HttpOutputStream) arg);
		}
		catch (java.lang.ClassCastException cce)
		{
			//** Should not happen! Has to be a programming error!
			throw new java.lang.InternalError("update called with invalid argument type");
		}
		try
		{
			writeHeaders();
		}
		catch (IOException ioe)
		{
			// The error is only printed, so the header bytes are not handed to the stream.
			System.out.println("IOException while writing a Header!");
		}
	}


	protected void writeHeaders()
						 throws IOException
	{
		bufHeader.reset();
		outHeader.next();
		outHeader.init(bufHeader);
		outHeader.print(protocol);
		outHeader.write(' ');
		outHeader.print(status);
		outHeader.write(' ');
		// A persistent connection is kept only when the body length is known, since the client
		// needs it to find the end of the body. Otherwise keepAlive is dropped and no Connection
		// header is sent.
		if (keepAlive)
		{
			int len = out.getContentLength();
			if (len != -1)
			{
				if (!contentLenSet)
				{
					headers.putIntHeader("Content-Length", len);
				}
				headers.putHeader("Connection", "Keep-Alive");
			}
			else
			{
				keepAlive = false;
			}
		}
		// The Date header carries the current time, Last-Modified the time set by setLastModified.
		Calendar c = new GregorianCalendar();
		Asctime dateStamp = new Asctime((GregorianCalendar) c);
		headers.putHeader("Date", dateStamp.getString());
		if (last_modified != null)
		{
			c.setTime(last_modified);
			headers.putHeader("Last-Modified", new Asctime((GregorianCalendar) c).getString());
		}


		outHeader.println(reason);
		headers.write(outHeader);
		outHeader.flush();
		byte[] buf = bufHeader.toByteArray();
		// Stored so getEntityBytes() can subtract the header from the total.
		headerBytes = buf.length;
		out.setHeader(buf);
	}
}
