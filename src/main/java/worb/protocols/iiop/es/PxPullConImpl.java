package worb.protocols.iiop.es;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CosEventChannelAdmin.AlreadyConnected;
import org.omg.CosEventChannelAdmin.TypeError;
import org.omg.CosEventComm.Disconnected;
import org.omg.CosEventComm.PullSupplier;

import worb.protocols.iiop.es.EvtUtils.EvtQueue;
import worb.protocols.iiop.es.EvtUtils.NotMember;
import worb.protocols.iiop.es.EvtUtils._PPullConNImplBase;

/**
 * Supplier-side pull proxy: a background thread pulls from the connected PullSupplier and pushes
 * each event into the channel queue.
 */
public class PxPullConImpl extends _PPullConNImplBase implements Runnable, ProxyState {

	public PxPullConImpl(SupplierAdminImpl p, EvtQueue q) {
		this(p, q, false);
	}

	/**
	 * A recycled proxy stays connected to the ORB after disconnecting.
	 */
	public PxPullConImpl(SupplierAdminImpl p, EvtQueue q, boolean r) {
		sAdmin = p;
		queue = q;
		// Registers with the admin at construction, before any supplier connects.
		sAdmin.registerPuller(this);
		pSup = null;
		recycled = r;
		state = ProxyState.NOT_CONNECTED;
	}

	public void available() {
	}

	public void connect_pull_supplier(PullSupplier pull_supplier) throws AlreadyConnected, TypeError {
		// One supplier per proxy; a second connect throws AlreadyConnected.
		if (pSup != null)
			throw new AlreadyConnected();
		pSup = pull_supplier;
		state = ProxyState.CONNECTED;
		// Pulling starts as soon as the supplier is connected.
		start();
	}

	public void disconnect_pull_consumer() {
		// A proxy no supplier connected to has no supplier and no pull loop.
		if (pSup != null)
			pSup.disconnect_pull_supplier();
		// The pull loop ends at its next round, once the state says disconnected; an interrupt
		// wakes it. It is not killed in the middle of a push.
		state = ProxyState.DISCONNECTED;
		if (runner != null)
			runner.interrupt();
		runner = null;
		sAdmin.deregisterPuller(this);
		if (!recycled) {
			ORB o = ORB.init();
			o.disconnect(this);
		}
	}

	synchronized boolean isDisconnected() {
		return state == ProxyState.DISCONNECTED;
	}

	/**
	 * Keeps pulling from the supplier and forwards each event into the queue.
	 */
	public void run() {
		try {
			// State is rechecked each round; Disconnected or NotMember ends the loop quietly.
			while (!isDisconnected()) {
				Any tmp = pSup.pull();
				queue.push(tmp, this);
			}
		} catch (Disconnected disc) {
		} catch (NotMember e) {
		}
		return;
	}

	public void start() {
		if (runner == null) {
			runner = new Thread(this);
		}
		runner.start();
	}

	int state;

	SupplierAdminImpl sAdmin;

	EvtQueue queue;

	Thread runner;

	PullSupplier pSup;

	boolean recycled = false;

}
