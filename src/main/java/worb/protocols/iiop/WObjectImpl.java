package worb.protocols.iiop;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * This class reflects a default dummy object for a standard ORB implementation.
 * It does nothing except report its repository id and the generic CORBA
 * Object id.
 */
public	class	WObjectImpl
	extends		ObjectImpl
{
	public WObjectImpl( String repositoryId )
	{
		// Index 0 holds the given repository id and index 1 the generic CORBA Object id. _ids
		// returns this array itself.
		myIds[0] = new String( repositoryId );
		myIds[1] = new String( "org.omg.CORBA.Object" );
	}
	
	/**
	 * This initializer runs before the constructor body, so the array exists when the constructor
	 * fills it.
	 */
	String [] myIds = new String[2];


	public String [] _ids()
	{
		return this.myIds;
	}
}
