package worb.protocols.iiop;

/**
 * This class holds an exception class if there was one
 */
public class EnvironmentImpl
	 extends org.omg.CORBA.Environment
	 implements IIOPDebugFlags
	 {

	 /**
	  * Null means no exception. exception(Exception) replaces any earlier one, and clear()
	  * restores null.
	  */
	 Exception myException = null;
	 /**
	  * clears my exception
	  */
	 public void clear() {
		  myException = null;
	 }

	 /**
	  * @see org.omg.CORBA.Environment#exception
	  */
	 public java.lang.Exception exception() {
		  return myException;
	 }

	 /**
	  * @see org.omg.CORBA.Environment#exception
	  */
	 public void exception(Exception e) {
		  myException = e;
	 }

}
