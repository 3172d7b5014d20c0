/*
 * Reads one HTTP request line into a byte buffer that grows as needed and splits it into method,
 * path, query, URI and protocol fields. readLine fills the buffer up to a newline and turns CRLF
 * into LF, and the byte parser then scans that buffer by hand. reset clears every field before a
 * new line, and isFullRequest reports whether a protocol token was present.
 */
package worb.protocols.http;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import javax.servlet.ServletInputStream;

import worb.protocols.util.Ascii;
import worb.protocols.util.MessageBytes;

class HttpRequestLine extends Ascii
{

	/**
	 * Upper bound on the buffer; from the default 128 bytes it doubles eight times to reach 32768,
	 * and a line that fills a buffer this size throws.
	 */
	protected static final int MAXLINE = 32 * 1024;
	protected byte[] buf;
	protected int size;
	protected final MessageBytes line = new MessageBytes();
	protected final MessageBytes method = new MessageBytes();
	protected final MessageBytes uri = new MessageBytes();
	protected final MessageBytes path = new MessageBytes();
	protected final MessageBytes query = new MessageBytes();
	protected final MessageBytes protocol = new MessageBytes();
	protected Hashtable params;
	protected boolean proxy;
	static final boolean DEBUG = false;


	public HttpRequestLine()
	{
		this(128);
	}


	/**
	 * size is the starting buffer capacity; readLine grows the buffer as needed.
	 */
	public HttpRequestLine(int size)
	{
		this.size = size;
		this.buf = new byte[size];
	}


	public void dump(PrintStream out)
	{
		out.println("line   = \"" + line + '"');
		out.println("method = \"" + method + '"');
		out.println("path   = \"" + path + '"');
		out.println("uri    = \"" + uri + '"');
		out.println("query  = \"" + query + '"');
		out.println("protocol = \"" + protocol + '"');
	}


	public MessageBytes getMethod()
	{
		return method;
	}


	public MessageBytes getProtocol()
	{
		return protocol;
	}


	public MessageBytes getQueryString()
	{
		return query;
	}


	public MessageBytes getRequestLine()
	{
		return line;
	}


	public MessageBytes getRequestPath()
	{
		return path;
	}


	public MessageBytes getURI()
	{
		return uri;
	}


	public boolean isFullRequest()
	{
		return protocol.isSet();
	}


	public boolean isProxyRequest()
	{
		return proxy;
	}


	/**
	 * Returns false at end of stream. It passes n - 1 so the stored line leaves out the final LF,
	 * while the scanner can still read that LF to stop.
	 */
	public boolean parse(ServletInputStream in)
						throws IOException, IllegalArgumentException
	{
		int n = readLine(in);
		String testline = new String(buf);
		if (n == -1)
		{
			return false;
		}
		if (buf == null)
		{
			buf = new byte[size];
		}
		parse(buf, 0, n - 1);
		params = null;
		return true;
	}


	/**
	 * Trace for "GET /a?x=1 HTTP/1.0": method "GET", path "/a", query "x=1", uri "/a?x=1",
	 * protocol "HTTP/1.0". A non-letter first byte or a method not followed by a space throws
	 * IllegalArgumentException.
	 */
	protected void parse(byte buf[],
						 int off,
						 int cnt)
				throws IllegalArgumentException
	{
		String bufstr = new String(buf);
		line.setBytes(buf, off, cnt);
		// Request Method
		if (!isAlpha(buf[off++]))
		{
			throw new IllegalArgumentException("invalid request line");
		}
		int c;
		do
		{
			c = buf[off++];
		} while (isAlpha(c));
		// Takes the method from index 0 rather than the passed offset; the stream overload always
		// passes 0.
		method.setBytes(buf, 0, (off - 1));
		if (c != ' ')
		{
			throw new IllegalArgumentException("invalid request line");
		}
		// Request Path
		do
		{
			c = buf[off++];
		} while (c == ' ');
		// off has moved one past the first non-space byte, so pathIndex points at that byte.
		int pathIndex = off - 1;
		while ((c != '?') && !isWhite(c))
		{
			if (c == ':')
			{
				proxy = true;
			}
			c = buf[off++];
		}
		path.setBytes(buf, pathIndex,
					  (off - pathIndex - 1));
		// Request Query
		if (c == '?')
		{
			int queryIndex = off;
			while (!isWhite(c = buf[off++])) {}
			// The query runs from the byte after '?' up to the next whitespace byte.
			query.setBytes(buf, queryIndex,
						   (off - queryIndex - 1));
		}
		else
		{
			query.reset();
		}
		// Set URI
		uri.setBytes(buf, pathIndex,
					 (off - pathIndex - 1));
		// Protocol (if present)
		while (c == ' ')
		{
			c = buf[off++];
		}
		// Reaching the LF straight after the target means no protocol, which isFullRequest reports
		// as a request that is not full.
		if (c != '\n')
		{
			int protocolIndex = off - 1;
			while (!isWhite(c = buf[off++])) {}
			protocol.setBytes(buf, protocolIndex,
							  (off - protocolIndex - 1));
		}
		else
		{
			protocol.reset();
		}
	}


	/**
	 * Returns the byte count including the final LF, or -1 at end of stream; it keeps reading into
	 * the remaining space until a chunk ends in LF.
	 */
	private int readLine(ServletInputStream in)
						throws IOException, IllegalArgumentException
	{
		int off = 0;
		byte[] buf = this.buf;
		for (; ; )
		{
			int cnt = in.readLine(buf, off, buf.length - off);
			if (cnt == -1)
			{
				return -1;
			}
			off += cnt;
			if ((buf[off - 1] == '\n') && (buf[off - 1] == '\n'))
			{
				// turn a trailing CRLF into a single LF
				if (off > 1 && buf[off - 2] == '\r')
				{
					off--;
					buf[off - 1] = '\n';
				}
				return off;
			}
			if (off == buf.length)
			{
				if (off == MAXLINE)
				{
					throw new IllegalArgumentException(
									"request line too long");
				}
				// Doubles the buffer, never past MAXLINE, and copies what was read so the next
				// read continues at off.
				this.buf = new byte[Math.min(buf.length * 2, MAXLINE)];
				System.arraycopy(buf, 0, this.buf, 0, buf.length);
				buf = this.buf;
			}
		}
	}


	public void reset()
	{
		line.reset();
		method.reset();
		uri.reset();
		path.reset();
		query.reset();
		protocol.reset();
		params = null;
		proxy = false;
	}


	public String toString()
	{
		return line.toString();
	}


	public void write(OutputStream out)
					  throws IOException
	{
		line.write(out);
	}
}
