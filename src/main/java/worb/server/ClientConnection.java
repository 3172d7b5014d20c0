/*
 * Serves one accepted connection: its peeked first bytes go to a ProtocolDecider, and the matching
 * Definition's mediator handles the connection with that definition's configuration. If nothing
 * matches, or the definition has no mediator, the request line and headers are read and discarded
 * and a 404 HTML page is written. The connection is closed after either branch.
 */
package worb.server;

import java.io.DataInputStream;
import java.io.IOException;

import npac.util.Action;

import worb.protocols.Definition;
import worb.protocols.Mediator;
import worb.protocols.http.HttpOutputStream;
import worb.protocols.http.HttpResponse;

/**
 *Hands a client connection to the mediator of the first protocol
 *that can interpret it, or answers with a 404 page otherwise.
 */
public class ClientConnection implements Action, ServerDebug 
{  
  public ServerConfiguration srvConfig;
  public Connection myConnection;
  
  public ClientConnection(ServerConfiguration config, Connection myConnection)
  {
    this.srvConfig=config;
    this.myConnection=myConnection;
  }
  
  public void service()
  {
     
     ProtocolDecider pDecider = new ProtocolDecider(this.srvConfig);
     Definition tmpDefinition=null;
     Mediator tmpMediator=null;

     // The peeked bytes are pushed back onto the stream, so the mediator still reads the request
     // from its first byte.
     tmpDefinition=pDecider.canInterpret(this.myConnection.getFirstInputLine());
     if(tmpDefinition!=null)
       tmpMediator=tmpDefinition.getMediator();
     if(tmpDefinition!=null && tmpMediator!=null)
       tmpMediator.handleConnection(myConnection,tmpDefinition.getConfiguration());
     else
       writeError();
  
  
  // Runs only after handleConnection returns, so a mediator finds the connection closed once it is
  // done.
  myConnection.close();
  myConnection=null;

  }

  private void writeError()
  {
  	HttpResponse res = new HttpResponse();
    HttpOutputStream o=(HttpOutputStream)res.getOutputStream();         
    try
 	{
        DataInputStream din = new DataInputStream(this.myConnection.getInputStream());
        // Consumes the request line; the loop then discards header lines up to the first blank one
        // or the end of the stream.
        String line = din.readLine();
        // read headers
        while (((line = din.readLine()) != null) && !(line.trim().equals("")))
          ;

  o.init(this.myConnection.getOutputStream());
  o.next();
  res.setStatus(HttpResponse.SC_NOT_FOUND);
  res.setContentType("text/html");
  o.println("<html><head>"); 
  o.println("<title>NOT SUPPORTED "+"</title>");
  o.println("</head><body>");
  o.println("<h1>Error 404");
  o.println(" - NOT SUPPORTED "+"</h1>");
  o.println("</body></html>");
  
  o.close();
 	}
 catch(java.io.IOException ex){}
  }
 
  
  
}// end of class
