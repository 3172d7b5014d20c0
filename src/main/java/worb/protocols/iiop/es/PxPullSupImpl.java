/*
 * Consumer-side pull proxy: it joins the channel queue as a reader when created, counts events
 * announced through available(), and lets a consumer fetch them either blocking with pull or
 * non-blocking with try_pull. The avails counter ties these together: the notifier raises it once
 * per event, and each successful pop lowers it.
 */
package worb.protocols.iiop.es;

import org.omg.CORBA.Any;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.ORB;
import org.omg.CosEventChannelAdmin.AlreadyConnected;
import org.omg.CosEventComm.Disconnected;
import org.omg.CosEventComm.PullConsumer;

import worb.protocols.iiop.es.EvtUtils.EvtQueue;
import worb.protocols.iiop.es.EvtUtils.NotMember;
import worb.protocols.iiop.es.EvtUtils.QueueIsEmpty;
import worb.protocols.iiop.es.EvtUtils.UnknownUser;
import worb.protocols.iiop.es.EvtUtils._PPullSupNImplBase;

public class PxPullSupImpl extends _PPullSupNImplBase implements ProxyState {

	public PxPullSupImpl(ConsumerAdminImpl a, EvtQueue q) {
		this(a, q, false);
	}

	public PxPullSupImpl(ConsumerAdminImpl a, EvtQueue q, boolean r) {
		queue = q;
		cAdmin = a;
		// Both registrations happen here, so the proxy sees events queued from its creation
		// onward, even before a consumer connects.
		cAdmin.registerPuller(this);
		queue.register(this);
		avails = 0;
		recycled = r;
		state = ProxyState.NOT_CONNECTED;
	}

	/**
	 * Called once per pushed event by the notifier thread; wakes a waiting pull.
	 */
	public synchronized void available() {
		avails++;
		notifyAll();
	}

	public void connect_pull_consumer(PullConsumer p) throws AlreadyConnected {
		if (pCon != null)
			throw new AlreadyConnected();
		pCon = p;
		state = ProxyState.CONNECTED;
	}

	/**
	 * Stops at zero, so a pop without a matching announcement never makes avails negative.
	 */
	synchronized void decrement() {
		if (avails > 0)
			avails--;
	}

	public void disconnect_pull_supplier() {
		state = ProxyState.DISCONNECTED;
		// A proxy no consumer connected to has no consumer to tell.
		if (pCon != null)
			pCon.disconnect_pull_consumer();
		// Deregistering releases the events this proxy had not popped; UnknownUser means it had
		// already left the queue, and it is ignored.
		try {
			queue.deregister(this);
		} catch (UnknownUser ex) {
		}
		cAdmin.deregisterPuller(this);
		if (!recycled) {
			ORB o = ORB.init();
			o.disconnect(this);
		}
	}

	synchronized boolean isDisconnected() {
		return state == ProxyState.DISCONNECTED;
	}

	public Any pull() throws Disconnected {
		Any ob = null;
		if (isDisconnected())
			throw new Disconnected();
		// waits until the queue has announced an event
		synchronized (this) {
			// The loop re-checks the count after each wakeup, and an interrupt ends the wait as
			// Disconnected.
			while (avails < 1) {
				try {
					wait();
				} catch (InterruptedException e) {
					throw new Disconnected();
				}
			}
		}
		try {
			// The pop can still report an empty queue; ob then stays null and pull returns null
			// without lowering avails.
			ob = queue.pop(this);
			decrement();
		} catch (QueueIsEmpty e) {
		} catch (NotMember e) {
			throw new Disconnected();
		}
		return ob;
	}

	public Any try_pull(BooleanHolder has_event) throws Disconnected {
		Any ob = null;
		if (isDisconnected())
			throw new Disconnected();
		// With avails at 0 this returns null with has_event false and leaves the queue untouched.
		has_event.value = (avails > 0);
		try {
			if (has_event.value) {
				ob = queue.pop(this);
				decrement();
			}
		} catch (QueueIsEmpty e) {
			has_event.value = false;
		} catch (NotMember e) {
			has_event.value = false;
		}
		return ob;
	}

	int state;

	EvtQueue queue;

	ConsumerAdminImpl cAdmin;

	PullConsumer pCon;

	// raised by the notifier thread while pull waits for it
	volatile int avails = 0;

	boolean recycled = false;

}
