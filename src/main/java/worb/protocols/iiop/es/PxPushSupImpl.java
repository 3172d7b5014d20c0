/*
 * Consumer-side push proxy: once a consumer connects, it joins the queue as a reader and runs a
 * daemon thread that pops each announced event and pushes it to the consumer. available(), called
 * once per queued event, raises the avails counter that the thread polls; the thread sleeps a
 * second between checks while nothing is pending. When the consumer reports Disconnected or the
 * push fails, the loop ends and the proxy disconnects itself, leaving both the queue and the
 * admin.
 */
package worb.protocols.iiop.es;

import org.omg.CORBA.ORB;
import org.omg.CosEventChannelAdmin.AlreadyConnected;
import org.omg.CosEventChannelAdmin.TypeError;
import org.omg.CosEventComm.Disconnected;
import org.omg.CosEventComm.PushConsumer;

import worb.protocols.iiop.es.EvtUtils.EvtQueue;
import worb.protocols.iiop.es.EvtUtils.NotMember;
import worb.protocols.iiop.es.EvtUtils.QueueIsEmpty;
import worb.protocols.iiop.es.EvtUtils.UnknownUser;
import worb.protocols.iiop.es.EvtUtils._PPushSupNImplBase;

public class PxPushSupImpl extends _PPushSupNImplBase implements Runnable {

	public PxPushSupImpl(ConsumerAdminImpl a, EvtQueue q) {
		this(a, q, false);
	}

	public PxPushSupImpl(ConsumerAdminImpl a, EvtQueue q, boolean r) {
		queue = q;
		cAdmin = a;
		// Unlike the pull proxy, it joins the queue only on connect, so events pushed before a
		// consumer connects never reach it.
		cAdmin.registerPusher(this);
		state = ProxyState.NOT_CONNECTED;
		recycled = r;
		avails = 0;
	}

	public void available() {
		System.out.println(
			new StringBuffer().append(" avails:").append(avails).toString());
		// Announcements before connecting or after disconnecting are not counted; a counted one
		// starts the delivery thread if none is recorded.
		if (isConnected()) {
			increment();
			if (runner == null)
				start();
		}
		System.out.println(
			new StringBuffer().append(" avails:").append(avails).toString());
	}

	public void connect_push_consumer(PushConsumer pc) throws AlreadyConnected, TypeError {
		if (this.pCon != null)
			throw new AlreadyConnected();
		// A null consumer is accepted without effect: the proxy stays NOT_CONNECTED and nothing
		// starts.
		if (pc != null) {
			this.pCon = pc;
			state = ProxyState.CONNECTED;
			// The thread starts before registration, but it pops only once avails rises, which
			// needs the queue to announce an event to this proxy as a reader.
			start();
			queue.register(this);
		}
	}

	synchronized void decrement() {
		if (avails > 0)
			avails--;
	}

	public void disconnect_push_supplier() {
		state = ProxyState.DISCONNECTED;
		// Catching Exception swallows any failure while telling the consumer, including a consumer
		// that was never set.
		try {
			pCon.disconnect_push_consumer();
		} catch (Exception e) {
		}

		try {
			queue.deregister(this);
		} catch (UnknownUser ex) {
		}
		cAdmin.deregisterPusher(this);
		if (!recycled) {
			ORB o = ORB.init();
			o.disconnect(this);
		}
	}

	synchronized void increment() {
		avails++;
	}

	synchronized boolean isAvailable() {
		return (avails > 0);
	}

	synchronized boolean isConnected() {
		return (state == ProxyState.CONNECTED);
	}

	synchronized boolean isDisconnected() {
		return (state == ProxyState.DISCONNECTED);
	}

	/**
	 * Prints a label for a state code; a code outside the three constants prints UNKNOWN.
	 */
	public static final void printState(int s) {
		switch (s) {
			case ProxyState.NOT_CONNECTED :
				System.out.println(" state: NOT_CONNECTED");
				break;
			case ProxyState.CONNECTED :
				System.out.println(" state: CONNECTED");
				break;
			case ProxyState.DISCONNECTED :
				System.out.println(" state: DISNECTED");
				break;
			default :
				System.out.println(" state: UNKNOWN!");
		}
	}

	/**
	 * Forwards queued events to the consumer until the proxy is disconnected,
	 * polling once a second while nothing is available.
	 */
	public void run() {
		System.out.println(
			new StringBuffer().append(" avails (run):").append(avails).toString());
		while (!isDisconnected()) {
			printState(state);
			System.out.println(
				new StringBuffer().append(" avails (run):").append(avails).toString());
			// With avails at 2, two rounds each pop and push one event and bring avails to 0,
			// after which the loop sleeps.
			if (isAvailable()) {
				System.out.println(
					new StringBuffer().append(" avails (run):").append(avails).toString());
				try {
					pCon.push(queue.pop(this));
					// Lowered only after the push succeeds; on NotMember or QueueIsEmpty avails is
					// left as it is, and the next round tries again.
					decrement();
				} catch (NotMember e1) {
					System.out.println(
						" Exception: worb.protocols.iiop.es.EvtUtils.NotMember ");
				} catch (QueueIsEmpty d) {
					System.out.println(
						" Exception: worb.protocols.iiop.es.EvtUtils.QueueIsEmpty ");
				} catch (Disconnected e) {
					System.out.println(" Exception: org.omg.CosEventComm.Disconnected ");
					// a consumer that is gone ends the delivery, as any other failure does
					state = ProxyState.DISCONNECTED;
				} catch (Exception e) {
					state = ProxyState.DISCONNECTED;
				}
			} else
				try {
					Thread.sleep(1000);
				} catch (InterruptedException i) {
					// An interrupt during the sleep skips the yield and re-checks the state at
					// once.
					continue;
				}
			Thread.yield();
		}

		// The loop only exits once the state is DISCONNECTED, so the proxy always finishes its own
		// disconnect on this thread, even when delivery ended through a failure.
		runner = null;
		if (isDisconnected())
			disconnect_push_supplier();
	}

	public void start() {
		if (runner == null) {
			runner = new Thread(this);
		}
		// A daemon thread does not keep the JVM running while it sleeps or blocks on a consumer.
		runner.setDaemon(true);
		runner.start();
	}

	int state;

	EvtQueue queue;

	ConsumerAdminImpl cAdmin;

	PushConsumer pCon;

	boolean recycled = false;

	/**
	 * Read and written through the synchronized helpers, except in the log lines.
	 */
	int avails = 0;

	Thread runner = null;

	Object mutex = new Object();

}
