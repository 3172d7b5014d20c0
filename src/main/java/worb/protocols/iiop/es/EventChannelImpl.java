/*
 * Models one event channel: it owns a single queue and the consumer and supplier admins built over
 * it, and destroy tears these down, consumers first.
 */
package worb.protocols.iiop.es;

import org.omg.CORBA.ORB;
import org.omg.CosEventChannelAdmin.ConsumerAdmin;
import org.omg.CosEventChannelAdmin.SupplierAdmin;
import org.omg.CosEventChannelAdmin._EventChannelImplBase;

import worb.protocols.iiop.es.EvtUtils.EvtQueue;

public class EventChannelImpl extends _EventChannelImplBase {

	public EventChannelImpl(String n) {
		channelName = n;
		queue = new EventQueueImpl();
		cAdmin = new ConsumerAdminImpl(queue);
		sAdmin = new SupplierAdminImpl(queue);
	}

	/**
	 * Every proxy is disconnected through both admins before the channel unexports itself.
	 */
	public void destroy() {
		cAdmin.removeAll();
		sAdmin.removeAll();
		ORB o = ORB.init();
		o.disconnect(this);
	}

	public ConsumerAdmin for_consumers() {
		return cAdmin;
	}

	public SupplierAdmin for_suppliers() {
		return sAdmin;
	}

	/**
	 * Exposes the queue that both admins were built over.
	 */
	public EvtQueue getQueue() {
		return queue;
	}

	ConsumerAdminImpl cAdmin;

	SupplierAdminImpl sAdmin;

	String channelName;

	EventQueueImpl queue;

}
