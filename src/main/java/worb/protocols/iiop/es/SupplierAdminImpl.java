/*
 * Keeps two lists of supplier-side proxies for one EvtQueue. Proxies are made through the obtain
 * methods and register and deregister themselves through this admin, while removeAll drives their
 * disconnects and finally disconnects the admin from the ORB.
 */
package worb.protocols.iiop.es;

import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.ORB;
import org.omg.CosEventChannelAdmin.ProxyPullConsumer;
import org.omg.CosEventChannelAdmin.ProxyPushConsumer;
import org.omg.CosEventChannelAdmin._SupplierAdminImplBase;

import worb.protocols.iiop.es.EvtUtils.EvtQueue;

/**
 * Hands out supplier-side proxies for one channel queue and keeps track of them so the channel can
 * tear them down with the admin; the mirror of ConsumerAdminImpl.
 */
public class SupplierAdminImpl extends _SupplierAdminImplBase {

	/**
	 * h is the queue that every proxy made here will receive.
	 */
	public SupplierAdminImpl(EvtQueue h) {
		channel = h;
		pushers = new Vector();
		pullers = new Vector();
	}

	/**
	 * Removing a proxy that was never registered does nothing.
	 */
	public void deregisterPuller(ProxyPullConsumer p) {
		if (pullers.contains(p))
			pullers.removeElement(p);
	}

	public void deregisterPusher(ProxyPushConsumer p) {
		if (pushers.contains(p))
			pushers.removeElement(p);
	}

	public ProxyPullConsumer obtain_pull_consumer() {
		// The proxy constructor registers itself here.
		return new PxPullConImpl(this, channel);
	}

	public ProxyPushConsumer obtain_push_consumer() {
		// As with obtain_pull_consumer, the proxy gets this admin and the queue.
		return new PxPushConImpl(this, channel);
	}

	/**
	 * Duplicates are ignored, so each proxy appears at most once.
	 */
	public void registerPuller(ProxyPullConsumer p) {
		if (!pullers.contains(p))
			pullers.addElement(p);
	}

	public void registerPusher(ProxyPushConsumer p) {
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
			ProxyPushConsumer ps = (ProxyPushConsumer) e.nextElement();
			try {
				ps.disconnect_push_consumer();
			} catch (RuntimeException x) {
			}
		}
		Enumeration p = ((Vector) pullers.clone()).elements();
		while (p.hasMoreElements()) {
			ProxyPullConsumer pl = (ProxyPullConsumer) p.nextElement();
			try {
				pl.disconnect_pull_consumer();
			} catch (RuntimeException x) {
			}
		}
		// ORB.init() with no arguments returns the singleton ORB. Disconnecting there stops this
		// admin from taking further requests, so it runs last, after every proxy has been asked to
		// go.
		ORB o = ORB.init();
		o.disconnect(this);
	}

	/**
	 * Shared with every proxy; the admin itself never calls it.
	 */
	EvtQueue channel;

	/**
	 * Untyped Vectors; entries are cast back to the proxy interfaces in removeAll.
	 */
	Vector pushers;

	Vector pullers;

}
