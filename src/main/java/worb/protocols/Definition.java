package worb.protocols;

import worb.server.ServerConfiguration;

/**
 *  The definition of the interpreter.
 */
public abstract class Definition{
	/**
	 * All parts start as null, so the getters return null until a subclass or caller sets them.
	 */
	private Tester protocolTester = null;
	private Configuration protocolConfiguration = null;
	private Mediator protocolMediator = null;
	private ServerConfiguration myServerOracle = null;

	public Definition(){
	}
	/**
	 * init() may later replace this value, and neither path rejects null.
	 */
	public Definition( ServerConfiguration A_WORB_Server_Oracle ){
		myServerOracle = A_WORB_Server_Oracle;
	}
	/**
	 *  Load the protocol definition.
	 *
	 *  @param  aConfigurationFile the configuration file.
	 */
	public abstract boolean load( String aConfigurationFile );

	public Configuration getConfiguration(){
		return protocolConfiguration;
	}
	public Mediator getMediator(){
		return protocolMediator;
	}
	public final ServerConfiguration getServerConfiguration(){
		return myServerOracle;
	}
	public Tester getTester(){
		return protocolTester;
	}
	/**
	 *  Actions to be taken after loading a definition.
	 */
	public void init( ServerConfiguration A_WORB_Server_Oracle ){
		myServerOracle = A_WORB_Server_Oracle;
	}
	/**
	 *  Method to be overriden by specific interpreter definition instances.
	 */
	public void initialize(){
	}
	/**
	 * The setters ignore null, so once a part is set it can be replaced but never cleared.
	 */
	public void setConfiguration( Configuration aConfiguration ){
		if( aConfiguration != null )
			protocolConfiguration= aConfiguration;
	}
	public void setMediator( Mediator aMediator ){
		if( aMediator != null )
			protocolMediator= aMediator;
	}
	public void setTester( Tester aTester ){
		if( aTester != null )
			protocolTester= aTester;
	}
}
