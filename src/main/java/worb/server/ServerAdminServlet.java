/*
 * Servlet for server administration pages. A GET picks a page from the Operation query parameter:
 * the main or configuration page served from files, or a stop or restart notice. The stop, restart
 * and configure handlers only write a page or log to standard output. doPost dispatches on
 * Operation itself and defers to doGet only for other requests, so each response holds one page.
 */
package worb.server;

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

public class ServerAdminServlet extends HttpServlet 
{
	static final int MAIN=0, ServerConfig=1;
	int state;
	/**
	 * Relative paths, resolved against the process working directory.
	 */
	static final String mainFile= "config/admin/main.html";
	static final String mainSrvCnfFile= "config/admin/mainSrvCnf.html";

	
	//--------------------
	void publish(ServletOutputStream out,String fileName)
	{
	File file=new File(fileName);
	
	// Nothing is written when the file is missing or unreadable, and read errors are dropped.
	if(file.exists() && file.canRead())
	{
		try 
        {
        BufferedReader rbufio = new BufferedReader (new FileReader(file));
        String y;
	    String xx = "Trouble while reading a file"; 
        // Line endings are lost: readLine strips them and print adds none.
        while ((y=rbufio.readLine()) != null)
        out.print(y);
	    xx = "Trouble while closing a file"; 
	    rbufio.close(); 
	    
	    } catch (java.io.IOException ex) {;}
	     
 	}
	
	}

	void publishQuery(ServletOutputStream out)
	{
	}
	
	
	//--------------------
	public void doGet (HttpServletRequest req, HttpServletResponse res)
	throws ServletException, IOException
	{
		res.setContentType( "text/html" );
		ServletOutputStream out = res.getOutputStream();
		
		String queryString = req.getQueryString();
		Hashtable qq=new Hashtable(); 
		// A request without a query keeps the empty table and gets the main page.
		if (queryString != null) qq = HttpUtils.parseQueryString(queryString);
		
		if( qq != null && qq.size() >0 )
		{
		System.out.println("\n\n Hashtable is OK !\n\n" );
		
		String opStr = req.getParameter("Operation");
		if(opStr!=null)
		{
		System.out.println("\n\nSystem will be configured !\n\n" );
		// Case is ignored: "?Operation=stop" yields the shutdown notice, "?Operation=Configure"
		// the configuration page, and "?Operation=x" the main page.
		if (opStr.equalsIgnoreCase("stop"))stop_server(res);
		
		else if (opStr.equalsIgnoreCase("Restart"))restart_server(res);
		else if (opStr.equalsIgnoreCase("configure"))publish(out,mainSrvCnfFile);
		else publish(out,mainFile);
		}
		
		else publish(out,mainFile);
		}
		
		else publish(out,mainFile);
		
    // Counts handled GET requests, including those that doPost passes on.
    state++;

	
}
	
	void stop_server(HttpServletResponse res)
	{
		// Set here as well, since this handler is also reached directly from doPost, where no
		// content type has been set yet.
		res.setContentType( "text/html" );
		String message;
		try 
		{
		ServletOutputStream out = res.getOutputStream();
		message = "<html><head>" +
		"<title>Response for Shutdown Message</title></head>" +
				"<body bgcolor=white>" +
				"<p>";
			out.print(message); 
		
			message="<b>Server is being shut down!</b> <p> <p> ";
			out.print(message); 
			
			message="<font color=red><b>You have to start manually!!</b></font> <br> <br>";
			out.print(message); 
			
			message="</body></html>";
			out.print(message); 
			
			
		}catch(IOException ex){}
		
		
		
		System.out.println("\n\nSystem will be shut down!\n\n" );
		
	}
	
	//-------------------------
	void restart_server(HttpServletResponse res)
	{
		res.setContentType( "text/html" );
		String message;
		try 
		{
		ServletOutputStream out = res.getOutputStream();
		message = "<html><head>" +
		"<title>Response for Restart Message</title></head>" +
				"<body bgcolor=white>" +
				"<p>";
			out.print(message); 
			
			message="<font color=red><b>Server is Restarted</b><br> <br>";
			out.print(message); 
			
			message="</body></html>";
			out.print(message); 
	
		}catch(IOException ex){}
				
		
		System.out.println("\n\nSystem will be restarted !\n\n" );
	}	


	//-------------------------
	void configure_server()
	{
		    
		System.out.println("\n\nSystem will be configured !\n\n" );
		
	}
	//-------------------------------
	public void doPost (HttpServletRequest req, HttpServletResponse res)
	throws ServletException, IOException
	{	
	
	// An operation is answered by its own page alone; anything else gets doGet's page.
	String opStr = req.getParameter("Operation");
	if(opStr!=null) 
	{
		System.out.println("\n\nSystem will be configured !\n\n" );
		// A POST with Operation=configure logs through configure_server and then sends the
		// configuration page; a GET reaches that page without the call.
		if (opStr.equalsIgnoreCase("stop"))stop_server(res);
		else if (opStr.equalsIgnoreCase("Restart"))restart_server(res);
		else if (opStr.equalsIgnoreCase("configure")) { configure_server(); publish(res.getOutputStream(),mainSrvCnfFile); }
		else doGet(req,res);
	}
	else doGet(req,res);
}




	//--------------------
	public String getServletInfo()
	{
	return "Main Server Administrator!";
}
}// end of class
