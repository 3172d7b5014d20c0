/*
 * Plugs IIOP into the protocol framework. load builds an IIOPConfiguration on the server's
 * configured port and loads its servants, and getMediator wraps that configuration, so load must
 * run before getMediator.
 */
package worb.protocols.iiop;

import worb.protocols.Definition;
import worb.protocols.Mediator;
import worb.protocols.Tester;
import worb.server.ServerConfiguration;

public class IIOPDefinition extends Definition implements IIOPDebugFlags {

   IIOPConfiguration conf = null;
    
   /**
    * Constructor for IIOPDefinition.
    */

   public IIOPDefinition() {
        super();
   }

   /**
    * Constructor for IIOPDefinition.
    * 
    * @param config
    */
   public IIOPDefinition(ServerConfiguration config) {
        super(config);
   }
  
   /**
    * Retrieves a protocol specific mediator.
    * 
    * @return Mediator
    */
   public Mediator getMediator() {
         // conf is set only by load. Calling this first prints the warning and hands null to the
         // mediator.
         if( conf == null ) {
             System.out.println(" IIOPConfiguration is null!! ");
         }
         return new IIOPMediator(this.conf);
   }

   /**
    * Retrieves a protocol specific tester.
    * 
    * @return Tester
    */
   public Tester getTester() {
        return new IIOPTester();
   }
	
   /* (non-Javadoc)
    * @see worb.protocols.Definition#init(worb.server.ServerConfiguration)
    */
   public void init(
     ServerConfiguration config) {
	 super.init(config);
	 System.out.println(" IIOP Protocol handler is loading! ");
    }

   /**
    * @see worb.protocols.Definition#load(java.lang.String)
    */
   public boolean load(String config_dir_path) {
       int port = 0;
       // The constructor also truncates naming.properties, so each load starts a fresh list before
       // conf.load registers the servants.
       this.conf = new IIOPConfiguration( config_dir_path, this.getServerConfiguration().getPortNumber());
       conf.load();
       // Always returns true once conf.load returns.
       return true;
   }

} // class IIOPDefinition
