/*
 * Serves static files and HTML directory listings from the context's real path for the request
 * URI. service answers 403 when browsing is off or the URI contains "..". A regular file goes to
 * servingFile, and a directory URI with no trailing slash is redirected through servingForward.
 * Any other directory gets its index.html or a listing built by servingDir. File responses honour
 * If-Modified-Since for GET, and all HTML built from names and paths passes through htmlEncode.
 */
package worb.protocols.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

//
// System servlet serving files and directories
public class ServeFile extends HttpServlet implements HttpDebug
{
	/**
	 * Checked at the start of every request; when false, service answers 403.
	 */
	boolean fileBrowsing = true;

	ServletContext ctxt;

	/**
	 * Builds an anchor in which both the href and the visible text are escaped.
	 */
	String getLink(String ref, String label)
	{
		String s = new String("<A HREF=\"");

		s = s.concat(htmlEncode(ref));
		s = s.concat("\">");
		s = s.concat(htmlEncode(label));
		s = s.concat("</A>");
		return s;
	}

	/**
	 * Escapes the five characters that matter in HTML text and attributes; for example, a<b"c
	 * becomes a&lt;b&quot;c, and all other characters pass through unchanged.
	 */
	private static String htmlEncode(String text)
	{
		StringBuffer sb = new StringBuffer(text.length());

		for (int k = 0; k < text.length(); k++)
		{
			char c = text.charAt(k);

			switch (c)
			{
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

	public String getServletInfo()
	{
		return "System servlet responsible for serving files and directories.";
	}

	/*
	 * Called by the server when servlet is loaded.
	 */
	public void init(ServletConfig config)
	{
		try
    {
			super.init(config);
    }
    catch (ServletException e)
		{
		}

		ctxt = getServletContext();
	}

	/*
	 * Serve files & directories to the user.
	 */
	public void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
	{
		HttpRequest request = (HttpRequest)req;
		HttpResponse response = (HttpResponse)res;

	  if (! fileBrowsing)
			throw new HttpException(HttpResponse.SC_FORBIDDEN, "Server isn't serving files");

		String req_URI = request.getRequestURI();

		if (req_URI.indexOf("..") > -1)
	  	throw new HttpException(HttpResponse.SC_FORBIDDEN, "The request path must not contain \"..\".");

		String path = ctxt.getRealPath(request.getRequestURI());
		File f = new File(path);

		if (! f.exists() || ! f.canRead())
			throw new HttpException(HttpResponse.SC_NOT_FOUND, "File not found or is not readable");

		if (f.isDirectory())
		{
			String location = request.getHeader("Host");

			// The redirect needs the Host header to build an absolute URL, so without it a
			// directory URI with no trailing slash is indexed or listed directly.
			if (location != null && !req_URI.endsWith("/"))
			{
				servingForward(response, request);
			}
			else
			{
				path = path.concat(path.endsWith("/") ? "index.html" : "/index.html");

				File list = new File(path);

				// If index.html is missing, unreadable or a directory, the generated listing is
				// served instead.
				if (list.exists() && list.canRead() && list.isFile())
					servingFile(request, response, list, path);
				else
					servingDir(response, f, request.getRequestURI());
			}
		}
		else
		{
			if (f.isFile())
				servingFile(request, response, f, path);
			else
				throw new HttpException(HttpResponse.SC_NOT_FOUND, "Resource not a regular file or directory");
		}
	}

	/*
	 * Serve a directory in HTML format.
	 */
	void servingDir(HttpResponse response, File path, String req_URI)
	{
		OutputStream out = response.getOutputStream();

		HttpOutputStream out1 = (HttpOutputStream)out;

		response.setContentType("text/html");
		response.setLastModified(new Date());

		String req_path = new String(req_URI);

		// Listing links are made by appending entry names, so the base path must end in '/'.
		if (!req_path.endsWith("/"))
			req_path = req_path.concat("/");

		try
		{
        out1.println("<html>");

			String[] list = path.list();

			// A length of 1 means the request was for "/", which gets a plain root heading and no
			// breadcrumb trail.
			if (req_path.length() != 1)
			{
				out1.println("<title>Directory of " + htmlEncode(req_path) + "</title>");
				out1.println("<body> <p> <b>Directory of </b>" + htmlEncode(req_path) + "<br>\r\n");

				int root = 1;
				out1.print("<i>Up to</i>  ");
				out1.print(getLink("/", "/"));

				int i = req_path.lastIndexOf('/');

				if (i == req_path.length())
					i = req_path.lastIndexOf('/', i-1);

				int next;

				// Emits a link for each ancestor below the root but not for the current directory;
				// for "/docs/img/", i is 9, the first pass gets next = 6 and links "/docs/" as
				// "docs/", and the second gets next = 10, which ends the loop.
				while ((next = req_path.indexOf('/', root) + 1) < i)
				{
					out1.print(" ,  ");
					out1.print(getLink(req_path.substring(0, next), req_path.substring(root, next)));
					root = next;
				}
			}
			else
			{
				out1.println("<title>Root directory</title>");
				out1.println("<body> <p> Root directory ");
			}

			out1.println("\r\n <p> <table border=2>");

			int imax = list.length;

			if (imax > 0)
			{
				out1.println("\r\n <tr> <td> File Name </td> <td> Size </td> ");
				out1.println(" <td> Type </td> <td> Last Nodified </td> </tr> \r\n");
			}

			for (int j = 0; j < imax; j++)
			{
				out1.println("<tr>\r\n");

				File f = new File(path, list[j]);

				if (f.isDirectory())
				{
					// Directory entries get a trailing '/' in their link, so following one reaches
					// the listing without a redirect.
					out1.println("  <td><A HREF=\"" + htmlEncode(req_path + list[j] + '/') + "\">" + htmlEncode(list[j]) + "</A></td>\r\n");
				}
				else
				{
					out1.println("  <td>");
					out1.println(getLink(req_path.concat(list[j]), list[j]));
					out1.println("</td>\r\n");
				}

				if (f.isFile())
					out1.println("  <td nowrap align=right>" + f.length() + " bytes</td>\r\n ");
				else
					out1.println("  <td></td>\r\n");

				if (f.isFile())
				{
					String mimeTag = ctxt.getMimeType(list[j]);

					out1.println("  <td align=center>&#160;" + mimeTag + "&#160;</td>\r\n");
				}
				else
				{
					if (f.isDirectory())
						out1.println("  <td align=center>DIR</td>\r\n");
					else
						out1.println("  <td align=center>?</td>\r\n");
				}

        out1.println("  <td nowrap align=right>");
  			out1.println(new Date(f.lastModified()).toGMTString());
        out1.println("</td>\r\n");

				out1.println("</tr>\r\n");
			}

			out1.println("</table> </body> </html>");
			out1.flush();
			out1.close();
		}
		catch (IOException exception)
		{
			exception.printStackTrace();
		}

		try
		{
			out.close();
		}
		catch (IOException exception)
		{
			exception.printStackTrace();
		}
	}

	void servingFile(HttpRequest request, HttpResponse response, File file, String path) throws ServletException, IOException
	{
		FileInputStream file_in;

		// The file length is read once and used both for the response's Content-Length and for the
		// output stream.
		int count = (int)file.length();

		try
		{
			file_in = new FileInputStream(file);
		}
		catch (FileNotFoundException exception)
		{
	  	throw new HttpException(HttpResponse.SC_NOT_FOUND);
		}

		try
		{
			Date lastModified = new Date(file.lastModified());

			// Failures while checking If-Modified-Since fall through to serving the file
			try
			{
				// Conditional handling applies only to GET; other methods get the full body.
				if (request.isGet())
				{
					String previousSince = request.getHeader("IF-MODIFIED-SINCE");

					if (previousSince != null)
					{
						Date since = new Date(previousSince);

						// before() is strict, so a file whose time equals the If-Modified-Since
						// value is served in full; modified at 10:00 with since 10:01 gives 304,
						// and the return still runs the finally block that closes the file.
						if (lastModified.before(since))
						{
							response.sendError(HttpResponse.SC_NOT_MODIFIED);
							return;
						}
   				}
   			}
			}
			catch (Exception exception)
			{
			}

			String mimeType = ctxt.getMimeType(path);

      OutputStream OSInterface;

			// Parsed HTML is relabelled text/html, and only the other branch sets the response's
			// Content-Length; the output stream below is given the file length in both cases.
			if ("text/x-parsed-html".equals(mimeType))
			{
				mimeType = "text/html";
				OSInterface = response.getOutputStream();
			}
      else
			{
				OSInterface = response.getOutputStream();
				response.setContentLength(count);
			}

			response.setContentType(mimeType);
			response.setLastModified(lastModified);

			((HttpOutputStream)response.getOutputStream()).setContentLength(count);

			HttpOutputStream checker = (HttpOutputStream)OSInterface;

			int i, readed;

			byte[] buffer = new byte[1024];

			i = 0;

			while ((readed = file_in.read(buffer)) != -1)
				checker.write(buffer, i, readed);

			response.finish();
		}
		finally
		{
			try
			{
				file_in.close();
			}
			catch (Exception e)
			{
			}
		}
	}

	void servingForward(HttpResponse response, HttpRequest request)
	{
		OutputStream out = response.getOutputStream();

		HttpOutputStream out1 = (HttpOutputStream)out;

		String location = request.getHeader("Host");

		location = "http://" + location + request.getRequestURI() + '/';

		// Sends status 301 with a Location header, plus a small HTML body for clients that do not
		// follow redirects.
		response.setStatus(HttpResponse.SC_MOVED_PERMANENTLY);
		response.setHeader("Location", location);
		response.setLastModified(new Date());

		try
		{
   		out1.println("<html>");
			out1.println("<title>Document moved</title>");
			out1.println("<body>");
			out1.println("<h1>Document moved</h1> <p>");
			out1.println("The document may now be found " + getLink("here", location));
			out1.println("</body>");
			out1.println("</html>");
			out1.flush();
		}
		catch (IOException exception)
		{
			exception.printStackTrace();
		}

		try
		{
			out.close();
		}
		catch (IOException exception)
		{
			exception.printStackTrace();
		}

	}

	/**
	 * Synchronized setter that returns the previous flag, so a caller can restore it later.
	 */
	public synchronized boolean setFileBrowsing(boolean value)
	{
  	boolean old = fileBrowsing;

		fileBrowsing = value;

		return old;
	}
}
