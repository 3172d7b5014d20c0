package worb.protocols.iiop;

/**
 * This class represents a transient object that can be referenced via a CORBA
 * IOR, pairing an object key with its local object.
 */
public	class	TransientInfo
{
	byte [] obj_key;
	org.omg.CORBA.Object obj;

	/**
	 * Constructor
	 * @param oid - The object key to associate with this object instance
	 * @param o - The local Object instance to reference via this transient
	 */
	public	TransientInfo( byte [] oid, org.omg.CORBA.Object o )
	{
		// The key array is stored by reference, and getObjectKey hands back this same array, so
		// changes made by callers show through.
		obj_key = oid;
		obj = o;
	}
	
	/**
	 * This operation is used to retrieve a reference to the local object
	 * that the transient object represents.
	 * @return The org.omg.CORBA.Object instance referenced by this transient
	 */
	public org.omg.CORBA.Object getObject() 
	{
		return obj;
	}
	
	/**
	 * This operation is used to retrieve the object key for this
	 * transient instance.
	 * @return The byte[] object key for this instance
	 */
	public byte [] getObjectKey()
	{
		return obj_key;
	}
}
