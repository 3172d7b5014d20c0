/*
 * Supplier-side push proxy: once a supplier connects, each event it pushes is logged with its IDL
 * type name and appended to the channel queue, which notifies the registered readers.
 * Disconnecting tells the supplier, removes the proxy from its admin and unexports it unless it
 * was built as recycled.
 */
package worb.protocols.iiop.es;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CosEventChannelAdmin.AlreadyConnected;
import org.omg.CosEventComm.Disconnected;
import org.omg.CosEventComm.PushSupplier;

import worb.protocols.iiop.es.EvtUtils.EvtQueue;
import worb.protocols.iiop.es.EvtUtils.NotMember;
import worb.protocols.iiop.es.EvtUtils._PPushConNImplBase;
import worb.protocols.iiop.tc.TypeCodeHelper;

public class PxPushConImpl extends _PPushConNImplBase implements ProxyState {

	public PxPushConImpl(SupplierAdminImpl a, EvtQueue q) {
		this(a, q, false);
	}

	public PxPushConImpl(SupplierAdminImpl a, EvtQueue q, boolean r) {
		queue = q;
		sAdmin = a;
		// Registered with the admin at construction, so the admin can disconnect it even if no
		// supplier ever connects.
		sAdmin.registerPusher(this);
		recycled = r;
		pSup = null;
		state = ProxyState.NOT_CONNECTED;
	}

	/**
	 * This proxy only writes to the queue and is never a reader, so notifications are ignored.
	 */
	public void available() {
	}

	public void connect_push_supplier(PushSupplier pSup) throws AlreadyConnected {
		if (this.pSup != null)
			throw new AlreadyConnected();
		this.pSup = pSup;
		state = ProxyState.CONNECTED;
	}

	public void disconnect_push_consumer() {
		state = ProxyState.DISCONNECTED;
		// No supplier, or a nil one, has nothing to be told.
		if (pSup != null)
			pSup.disconnect_push_supplier();
		sAdmin.deregisterPusher(this);
		// A proxy built with recycled set to true stays exported to the ORB after disconnecting.
		if (!recycled) {
			ORB o = ORB.init();
			o.disconnect(this);
		}
	}

	public void push(Any data) throws Disconnected {
		System.out.println(" in push() ");
		try {
			// The skeleton has already unwrapped the event; it is queued as it is.
			System.out.println(
				new StringBuffer().append(" data type is ").append(
					TypeCodeHelper.IDLtypeName(data.type())).toString());
			// A push before connect or after disconnect raises Disconnected, and nothing is
			// queued.
			if (state != ProxyState.CONNECTED)
				throw new Disconnected();
			try {
				queue.push(data, this);
			} catch (NotMember e) {
			}
		} catch (BadKind bk) {
			// Because the type-name lookup comes first, a BadKind there means the event is neither
			// state-checked nor queued.
			System.out.println(" org.omg.CORBA.TypeCodePackage.BadKind ");
		}
	}

	EvtQueue queue;

	SupplierAdminImpl sAdmin;

	PushSupplier pSup;

	int state;

	boolean recycled = false;

}
