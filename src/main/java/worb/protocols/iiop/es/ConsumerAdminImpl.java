/*
 * Hands out consumer-side proxies for one channel and keeps track of them so the channel can shut
 * them all down together. Each obtain call builds a proxy over the shared queue and passes this
 * admin, so the proxy can deregister itself when it disconnects. The two vectors hold the live
 * push and pull proxies, and removeAll disconnects them before unexporting the admin.
 */
package worb.protocols.iiop.es;

import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.ORB;
import org.omg.CosEventChannelAdmin.ProxyPullSupplier;
import org.omg.CosEventChannelAdmin.ProxyPushSupplier;
import org.omg.CosEventChannelAdmin._ConsumerAdminImplBase;

import worb.protocols.iiop.es.EvtUtils.EvtQueue;

public class ConsumerAdminImpl extends _ConsumerAdminImplBase {

	public ConsumerAdminImpl(EvtQueue h) {
		channel = h;
		pushers = new Vector();
		pullers = new Vector();
	}

	/**
	 * Removing a proxy that is not listed does nothing; proxies call this from their own
	 * disconnect.
	 */
	public void deregisterPuller(ProxyPullSupplier p) {
		if (pullers.contains(p))
			pullers.removeElement(p);
	}

	public void deregisterPusher(ProxyPushSupplier p) {
		if (pushers.contains(p))
			pushers.removeElement(p);
	}

	public ProxyPullSupplier obtain_pull_supplier() {
		PxPullSupImpl supplier = new PxPullSupImpl(this, channel);
		registerPuller(supplier);
		return supplier;
	}

	public ProxyPushSupplier obtain_push_supplier() {
		PxPushSupImpl supplier = new PxPushSupImpl(this, channel);
		registerPusher(supplier);
		return supplier;
	}

	/**
	 * A repeated registration is ignored, so each proxy is listed once; PxPullSupImpl already
	 * registers itself in its constructor, so the call from obtain_pull_supplier finds it present.
	 */
	public void registerPuller(ProxyPullSupplier p) {
		if (!pullers.contains(p))
			pullers.addElement(p);
	}

	public void registerPusher(ProxyPushSupplier p) {
		if (!pushers.contains(p))
			pushers.addElement(p);
	}

	/**
	 * Disconnects every proxy (each deregisters itself, so the loops run over copies), then the
	 * admin itself. A proxy that fails to disconnect does not keep the others.
	 */
	public void removeAll() {
		Enumeration e = ((Vector) pushers.clone()).elements();
		while (e.hasMoreElements()) {
			ProxyPushSupplier ps = (ProxyPushSupplier) e.nextElement();
			try {
				ps.disconnect_push_supplier();
			} catch (RuntimeException x) {
			}
		}
		Enumeration p = ((Vector) pullers.clone()).elements();
		while (p.hasMoreElements()) {
			ProxyPullSupplier pl = (ProxyPullSupplier) p.nextElement();
			try {
				pl.disconnect_pull_supplier();
			} catch (RuntimeException x) {
			}
		}
		// ORB.init() with no arguments returns the singleton ORB, and disconnect unexports this
		// servant.
		ORB o = ORB.init();
		o.disconnect(this);
	}

	/**
	 * The queue shared with the channel and with every proxy created here.
	 */
	EvtQueue channel;

	Vector pushers;

	Vector pullers;

}
