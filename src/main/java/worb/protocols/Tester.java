package worb.protocols;

/**
 *  A tester to verify if a set of bytes can be understood by a given interpreter.
 */
public interface Tester{

	/**
	 *  Verify if this interpreter can understand the given set of bytes
	 *
	 *  @param  test the set of bytes.
	 *  @return  a boolean value.
	 */
	public boolean canInterpret( byte[] test);
}
