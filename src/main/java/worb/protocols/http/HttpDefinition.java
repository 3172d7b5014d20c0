/*
 * HTTP protocol definition that builds an HttpConfiguration from a root directory and the server's
 * port, and on a successful load installs it with a new tester and mediator.
 */
package worb.protocols.http;

import worb.protocols.Definition;
import worb.protocols.Mediator;
import worb.protocols.Tester;
import worb.server.ServerConfiguration;

/**
 * HttpDefinition extends Definition and gets its
 * parameters from HttpConfiguration.
 */


public class HttpDefinition extends Definition implements HttpDebug {

  public HttpDefinition() {
  }
    
  public HttpDefinition ( ServerConfiguration rc ) {
    super ( rc );
   }
    
  /**
   * Each call returns a new mediator; getTester likewise returns a new tester.
   */
  public Mediator getMediator() {
     return new HttpMediator();
  }
    
  public Tester getTester() {
    return new HttpTester();
  }
    
  public void init ( ServerConfiguration rc ) {
     super.init( rc );
  }
  
  /**
   * When HttpConfiguration.load() fails nothing is installed and false is returned; the port comes
   * from the server configuration set through the constructor or init.
   */
  public boolean load ( String rootDir ) {
     boolean status = false;
	 HttpConfiguration http_conf = new HttpConfiguration( rootDir, getServerConfiguration().getPortNumber() );
     if ( http_conf.load() ) {
          setConfiguration( http_conf );
          setTester( new HttpTester() );
          setMediator( new HttpMediator() ) ;             
          status = true;
     }
     return status;
  }

}
