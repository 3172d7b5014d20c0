/*
 * Runs a script from config/protocols/http/cgi-bin as a child process and streams its standard
 * output back as the response body. service builds the path from the servlet path plus path info,
 * rejects anything outside /cgi-bin/ or containing "..", and turns request data into NAME=value
 * CGI/1.1 variables. Those variables become the script's whole environment. The request body is
 * piped to the script's standard input and its standard error is drained on a separate thread.
 * Finally the process is waited for and destroyed.
 */
package worb.protocols.http;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*
 *  Class implements servlet to run CGI scripts.
 *
 */

public class ServeCGI extends HttpServlet implements HttpDebug
{
	ServletContext ctxt;

	public void init(ServletConfig config)
	{
		try
		{
			super.init(config);
		}
		catch(ServletException e)
		{
		}

		ctxt = getServletContext();
	}

	/*
	 * Tries to run CGI script and return its result
	 */
	public void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
	{
		int i;

		// These casts require the server's own request and response classes; other container
		// objects make them throw ClassCastException.
		HttpRequest request = (HttpRequest)req;
		HttpResponse response = (HttpResponse)res;

		String pathTranslated, s;

		// The servlet path is the one the alias rewrote, so a CGI alias reaches its script.
		String req_URI = request.getServletPath();
		if (request.getPathInfo() != null)
			req_URI = req_URI + request.getPathInfo();

		if (!req_URI.startsWith("/cgi-bin/"))
			throw new HttpException(HttpResponse.SC_FORBIDDEN, req_URI + " is not accessible! ");

		i = req_URI.indexOf('?');

		// If there is no '?', or it sits at position 0, the whole path is taken as the script
		// name.
		if (i < 1)
			i = req_URI.length();

		String scriptName = req_URI.substring(0, i);
		// Index 9 skips the nine characters of "/cgi-bin/"; for example, "/cgi-bin/tools/run.sh"
		// gives real_URI "tools/run.sh", pathInfo "tools" and CGIprog
		// "config/protocols/http/cgi-bin/tools/run.sh".
		String real_URI = req_URI.substring(9, i);

		// Scripts must stay inside the cgi-bin directory
		if (real_URI.indexOf("..") > -1)
			throw new HttpException(HttpResponse.SC_FORBIDDEN, req_URI + " is not accessible! ");

		String pathInfo = new String("./");

		// A script directly inside cgi-bin has no '/' in real_URI, so pathInfo keeps the "./"
		// value.
		if (real_URI.lastIndexOf('/') > -1)
			pathInfo = real_URI.substring(0, real_URI.lastIndexOf('/'));

		String CGIprog = "config/protocols/http/cgi-bin/".concat(real_URI);
		File f = new File(CGIprog);

		if (f.isDirectory() || !f.exists())
			throw new HttpException(HttpResponse.SC_NOT_FOUND, CGIprog + " is not accessible! ");

		Vector CGImeta = new Vector(14);

		i = request.getContentLength();

		// getContentLength returns -1 when the length is unknown, and CONTENT_LENGTH is then left
		// out.
		if (i > -1)
			CGImeta.addElement("CONTENT_LENGTH=" + i);

		s = request.getContentType();

		if (s != null)
			CGImeta.addElement("CONTENT_TYPE=" + s);

		CGImeta.addElement("GATEWAY_INTERFACE=CGI/1.1");
		CGImeta.addElement("PATH_INFO=" + pathInfo);
		pathTranslated = CGIprog;
		CGImeta.addElement("PATH_TRANSLATED=" + pathTranslated);
		CGImeta.addElement("PATH_IDENT=NOT_SUPPORTED");

		s = request.getAuthType();

		if (s != null)
			CGImeta.addElement("AUTH_TYPE=" + s);
		else
			CGImeta.addElement("AUTH_TYPE=NOT_SUPPORTED");

		s = request.getHeader("Accept");

		if (s != null)
			CGImeta.addElement("HTTP_ACCEPT=" + s);

		s = request.getHeader("User-Agent");

		if (s != null)
			CGImeta.addElement("HTTP_USER_AGENT=" + s);

		s = request.getQueryString();

		if (s != null)
			CGImeta.addElement("QUERY_STRING=" + s);

		s = request.getRemoteAddr();

		if (s != null)
			CGImeta.addElement("REMOTE_ADDR=" + s);

		s = request.getRemoteHost();

		if (s != null)
			CGImeta.addElement("REMOTE_HOST=" + s);

		s = request.getMethod();

		if (s != null)
			CGImeta.addElement("REQUEST_METHOD=" + s);

		CGImeta.addElement("SCRIPT_NAME=" + scriptName);

		s = request.getServerName();

		if (s != null)
			CGImeta.addElement("SERVER_NAME=" + s);

		i = request.getServerPort();

		if (i > 0)
			CGImeta.addElement("SERVER_PORT=" + i);

		s = request.getProtocol();

		if (s != null)
			CGImeta.addElement("SERVER_PROTOCOL=" + s);

		CGImeta.addElement("SERVER_SOFTWARE=WORB/0.1");

		String[] CGIenv = new String[CGImeta.size()];

		CGImeta.copyInto(CGIenv);

		// Because an environment array is passed, the child sees only these variables and not the
		// server's own.
		Process CGIproc = Runtime.getRuntime().exec(CGIprog, CGIenv);

		response.setContentType("");

		InputStream in = CGIproc.getInputStream();
		OutputStream out = (OutputStream)response.getOutputStream();

		byte buffer[] = new byte[1024];

		// What the script writes to its standard error goes to the server's standard error
		InputStream err = CGIproc.getErrorStream();
		// Draining stderr on its own thread stops a script that writes many diagnostics from
		// blocking on a full pipe while stdout is being read.
		new Thread(() -> { try { err.transferTo(System.err); err.close(); } catch (IOException e) {} }).start();

		try
		{
			// The script reads the request body, if any, from its standard input
			InputStream body = request.getInputStream();
			OutputStream script = CGIproc.getOutputStream();

			int left = request.getContentLength();

			// Copies at most the declared content length; with a zero or -1 length the loop never
			// runs and the script gets empty input.
			while (left > 0 && (i = body.read(buffer, 0, Math.min(left, buffer.length))) > 0)
			{
				script.write(buffer, 0, i);
				left -= i;
			}

			// Closing stdin gives the script end of input, which it needs before it can finish
			// reading and write its result.
			script.close();

			// Script output is copied byte for byte, including any header lines the script prints,
			// until its stdout ends.
			while ((i = in.read(buffer)) > 0)
				out.write(buffer, 0, i);

			CGIproc.waitFor();
		}
		catch (IOException e)
		{
			throw new HttpException(HttpResponse.SC_FORBIDDEN, "Write error!");
		}
		catch (InterruptedException e)
		{
		}
		finally
		{
			in.close();
			CGIproc.destroy();
		}
	}
}
