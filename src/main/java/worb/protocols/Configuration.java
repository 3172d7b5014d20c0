package worb.protocols;

/**
 *  A Configuration class to define the interpreter properties.
 */
public interface Configuration {
	/**
	 * @return the name of the protocol to be interpreted by this suite
	 */
	public String getProtocolName();
}
