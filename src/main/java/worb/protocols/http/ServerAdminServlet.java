/*
 * Serves the administration pages. A GET with no query, or with a missing or unrecognised oper
 * parameter, copies config/admin/main.html to the response. An oper of config, ServletRestart,
 * ServletDelete or ServletCreate, matched case-insensitively, is routed to a handler. Each handler
 * writes a short HTML confirmation and prints a line to standard output. POST uses the same
 * routing but writes nothing when oper is missing or unknown.
 */
package worb.protocols.http;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpUtils;

//
// Servlet for the server administration pages
public class ServerAdminServlet extends HttpServlet
{
	static final int MAIN = 0;
	static final int ServerConfig = MAIN + 1;

	static final String mainFile = "config/admin/main.html";
	static final String mainSrvCnfFile = "config/admin/mainSrvCnf.html";

	/**
	 * Starts at MAIN and is incremented once per GET.
	 */
	int state = MAIN;

	void configure_http(HttpServletRequest req, HttpServletResponse res)
	{
		res.setContentType("text/html");
		try
		{
			ServletOutputStream out = res.getOutputStream();

			out.print("<html><head><title>Response for HTTP Configuration Request "+
			"</title></head><body bgcolor=white><p>");
			out.print("<b>HTTP will be reconfigured !</b> <p> <p> ");
			out.print("</body></html>");
		}
		catch (IOException e)
		{
		}

		// The page is written before this console line, and a failed write is ignored, so the line
		// always prints.
		System.out.println("\n\nSystem will be shut down!\n\n");
	}

	void create_servlet(HttpServletRequest req, HttpServletResponse res)
	{
		String message = new String("Servlet will be created!");

		res.setContentType("text/html");
		try
		{
			ServletOutputStream out = res.getOutputStream();

			out.print("<html><head><title>Response for Servlet Create Request</title></head><body bgcolor=white><p>");
			out.print("<font color=red><b>" + message + "</b><br> <br>");
			out.print("</body></html>");
		}
		catch (IOException e)
		{
		}

		System.out.println("\n\n" + message + "!\n\n");
	}

	void delete_servlet(HttpServletRequest req, HttpServletResponse res)
	{
		String message = new String("Servlet will be deleted!");

		res.setContentType("text/html");
		try
		{
			ServletOutputStream out = res.getOutputStream();

			out.print("<html><head><title>Response for Servlet Delete Request</title></head><body bgcolor=white><p>");
			out.print("<font color=red><b>" + message + "</b><br> <br>");
			out.print("</body></html>");
		}
		catch (IOException e)
		{
		}

		System.out.println("\n\n" + message + "!\n\n");
	}

	public void doGet(HttpServletRequest req, HttpServletResponse res)
	throws ServletException, IOException
	{
		res.setContentType("text/html");

		ServletOutputStream out = res.getOutputStream();
		String s1 = req.getQueryString();
		Hashtable hash = new Hashtable();

		// parseQueryString turns "oper=config&x=1" into a table mapping each name to a String[] of
		// values; with no query, the empty table sends the request to the main page.
		if (s1 != null)
			hash = HttpUtils.parseQueryString(s1);

		if ((hash != null) && (hash.size() > 0))
		{
			System.out.println("\n\n Hashtable is OK !\n\n");
			// Routing reads oper through getParameter; the parsed table only decides whether any
			// query was given.
			String oper = req.getParameter("oper");

			if (oper != null)
			{
				System.out.println("\n\nSystem will be configured !\n\n");
				if (oper.equalsIgnoreCase("config"))
					configure_http(req, res);
				else if (oper.equalsIgnoreCase("ServletRestart"))
				 restart_servlet(req, res);

				else if (oper.equalsIgnoreCase("ServletDelete"))
				  delete_servlet(req, res);

				else if (oper.equalsIgnoreCase("ServletCreate"))
				  create_servlet(req, res);

				else publish(out, mainFile);
			}
			else
				publish(out, mainFile);

		}
		else
			publish(out, mainFile);

		state++;
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res)
	throws ServletException, IOException
	{
		String oper = req.getParameter("oper");

		if (oper != null)
		 {
		 	System.out.println("\n\nSystem will be configured !\n\n");
			System.out.println("\n\nSystem will be configured !\n\n");
				// Same routing as doGet but with no fallback page, so an unknown oper leaves the
				// response body empty.
				if (oper.equalsIgnoreCase("config"))
					configure_http(req, res);
				else if (oper.equalsIgnoreCase("ServletRestart"))
				 restart_servlet(req, res);

				else if (oper.equalsIgnoreCase("ServletDelete"))
				  delete_servlet(req, res);

				else if (oper.equalsIgnoreCase("ServletCreate"))
				  create_servlet(req, res);
		 }
	}

	public String getServletInfo()
	{
		return "Main Server Administrator!";
	}

	/**
	 * Copies the file line by line; readLine strips line endings, so adjacent lines are joined
	 * with no separator.
	 */
	void publish(ServletOutputStream out, String filename)
	{
		File f = new File(filename);
		// A missing or unreadable file writes nothing and raises no error.
		if (f.exists() && f.canRead())
		{
			try
			{
				BufferedReader br = new BufferedReader(
				new FileReader(f));

				// reading data from a file
				String s1 = new String("Trouble while reading a file");
				while ((s1 = br.readLine()) != null)
					out.print(s1);
				// closing a file
				s1 = new String("Trouble while closing a file");
				br.close();

			}
			catch (IOException e)
			{
			}
		}
	}

	void publishQuery(ServletOutputStream out)
	{
	}

	void restart_servlet(HttpServletRequest req, HttpServletResponse res)
	{
		res.setContentType("text/html");
		try
		{
			ServletOutputStream out = res.getOutputStream();
			out.print("<html><head><title>Response for Servlet Restart Request" +
			"</title></head><body bgcolor=white><p>");
			out.print("<font color=red><b>Servlet will be retstarted </b>" +
			"<br> <br>");
			out.print("</body></html>");
		}
		catch (IOException e)
		{
		}

		System.out.println("\n\nSystem will be restarted !\n\n");
	}
}
