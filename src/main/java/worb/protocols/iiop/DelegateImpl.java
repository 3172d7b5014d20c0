/*
 * Answers the built-in object operations for a dynamic implementation on the server side. invokeD
 * maps the request's operation name through the static _methods table to a case number. It reads
 * any argument by handing the ServerRequest an NVList of typed Anys, works out the answer with
 * is_a, non_existent or hash on the stored implementation, and sets that as the result. It returns
 * true when the name is one of the four it knows and false otherwise. Request creation, interface
 * lookup and release do no real work here.
 */
package worb.protocols.iiop;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.ORB;

/**
 * Delegate that answers the standard object operations (_release, _is_a,
 * _non_existent, _hash) locally. Most other operations are stubs.
 *
 */
public class DelegateImpl extends org.omg.CORBA.portable.Delegate {
	ORBImpl orb = null;
	DynamicImplementation dis;
	/**
	 * Shared by all instances and filled once by the static block; its numbers must match the case
	 * labels in invokeD.
	 */
	private static Dictionary _methods = new Hashtable();

	static {
		_methods.put("_release", new Integer(0));
		_methods.put("_is_a", new Integer(1));
		_methods.put("_non_existent", new Integer(2));
		_methods.put("_hash", new Integer(3));
	}

	/**
	 * Constructor sets the orb and the dynamic implementation
	 */
	public DelegateImpl(ORBImpl anOrb, org.omg.CORBA.DynamicImplementation impl) {
		orb = anOrb;
		dis = impl;
	}

	/**
	 * @see org.omg.CORBA.portable.Delegate#create_request
	 */
	public org.omg.CORBA.Request create_request(org.omg.CORBA.Object obj, org.omg.CORBA.Context context, String operation, org.omg.CORBA.NVList nvList, org.omg.CORBA.NamedValue value) {
		return null;
	}

	/**
	 * @see org.omg.CORBA.portable.Delegate#create_request
	 */
	public org.omg.CORBA.Request create_request(org.omg.CORBA.Object obj, org.omg.CORBA.Context context, String operation, org.omg.CORBA.NVList nvList, org.omg.CORBA.NamedValue value, org.omg.CORBA.ExceptionList exceptionList, org.omg.CORBA.ContextList contextList) {
		return null;
	}

	/**
	 * @see org.omg.CORBA.portable.Delegate#duplicate
	 */
	public org.omg.CORBA.Object duplicate(org.omg.CORBA.Object obj) {
		// Hands back the same reference.
		return obj;
	}

	/**
	 * @see org.omg.CORBA.portable.Delegate#get_interface
	 * @return null InterfaceDef
	 */
	public org.omg.CORBA.InterfaceDef get_interface(org.omg.CORBA.Object obj) {
		return null;
	}

	public org.omg.CORBA.Object get_interface_def(org.omg.CORBA.Object obj) {
		// Passes through to get_interface, so it yields null as well.
		return get_interface(obj);
	}

	/**
	 * @see org.omg.CORBA.portable.Delegate#hash
	 */
	public int hash(org.omg.CORBA.Object obj, int maximum) {
		// Every object gets the same value, kept within 0..maximum (an unsigned long).
		return (int) (1110 % ((maximum & 0xffffffffL) + 1));
	}

	/**
	 * @param req ServerRequest
	 */
	public boolean invokeD(ServerRequestImpl req) {
		boolean result = false;
		try {
			// dispatch on the operation name; an unknown name ends in the NullPointerException handler
			switch (((Integer)_methods.get(req.op_name())).intValue()) {
				// _release takes no arguments, and its reply is a void Any.
				case 0 : {
					req.params(orb.create_list(0));
					org.omg.CORBA.Any data = orb.create_any();
					data.type(orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
					req.result(data);
					result = true;
					break;
				 }
				case 1 : {
					// For _is_a, req.params fills data from the request, so the repository id can
					// only be extracted after that call.
					org.omg.CORBA.NVList nvList = orb.create_list(0);
					org.omg.CORBA.Any data = orb.create_any();
					data.type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
					nvList.add_value("repository_id", data, org.omg.CORBA.ARG_IN.value);
					req.params(nvList);
					String repositoryId = data.extract_string();
					// The check runs against dis, the stored implementation.
					boolean val = is_a(dis, repositoryId);
					org.omg.CORBA.Any result_any = orb.create_any();
					result_any.type(orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
					result_any.insert_boolean(val);
					req.result(result_any);
					result = true;
					break;
				 }
				case 2 : {
					// _non_existent replies with a boolean.
					req.params(orb.create_list(0));
					org.omg.CORBA.Any result_any = orb.create_any();
					result_any.type(orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
					result_any.insert_boolean(non_existent(dis));
					req.result(result_any);
					result = true;
					break;
				 }
				case 3 : {
					// For _hash with maximum 100 the reply is 1110 % 101 = 100; with maximum 2000
					// it is 1110.
					org.omg.CORBA.NVList nvList = orb.create_list(0);
					org.omg.CORBA.Any data = orb.create_any();
					data.type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
					nvList.add_value("maximum", data, org.omg.CORBA.ARG_IN.value);
					req.params(nvList);
					int maximum = data.extract_long();
					org.omg.CORBA.Any result_any = orb.create_any();
					result_any.type(orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
					result_any.insert_long(hash(dis, maximum));
					req.result(result_any);
					result = true;
					break;
				 }
				default :
					result = false;
			}
		} catch (NullPointerException nullExc) {
			// Reached when op_name is not in _methods: get returns null and unboxing it throws.
			result = false;
		}
		return result;
	}

	/**
	 * @see org.omg.CORBA.portable.Delegate#is_a
	 */
	public boolean is_a(org.omg.CORBA.Object obj, String repositoryId) {
		// True for one of the object's own repository ids.
		String[] ids = ((org.omg.CORBA.portable.ObjectImpl) obj)._ids();
		// The ids come from the ObjectImpl form, so any other kind of object throws
		// ClassCastException on the cast above.
		for (int i = 0; i < ids.length; i++) {
			if (ids[i].equals(repositoryId))
				return true;
		}
		return false;
	}

	/**
	 * @see org.omg.CORBA.portable.Delegate#is_equivalent
	 */
	public boolean is_equivalent(org.omg.CORBA.Object obj, org.omg.CORBA.Object ref) {
		// False even when obj and ref are the same reference.
		return false;
	}

	/**
	 * @see org.omg.CORBA.portable.Delegate#non_existent
	 * @return false
	 */
	public boolean non_existent(org.omg.CORBA.Object obj) {
		return false;
	}

	/**
	 * @see org.omg.CORBA.portable.Delegate#orb
	 */
	public org.omg.CORBA.ORB orb(org.omg.CORBA.Object obj) {
		// The ORB given at construction, whatever obj is.
		return orb;
	}

	/**
	 * unimplemented
	 */
	public void release(org.omg.CORBA.Object obj) {
	}

	/**
	 * @see org.omg.CORBA.portable.Delegate#request
	 */
	public org.omg.CORBA.Request request(org.omg.CORBA.Object obj, String op) {
		// No Request is built, so callers get null.
		return null;
	}
}
