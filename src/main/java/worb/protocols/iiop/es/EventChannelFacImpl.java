/*
 * Keeps a table from name to event channel, so each name maps to one channel, created on first
 * request and destroyed by name.
 */
package worb.protocols.iiop.es;

import java.util.Hashtable;

import org.omg.CosEventChannelAdmin.EventChannel;

import worb.protocols.iiop.es.EvtUtils.ChannelDoesNotExist;
import worb.protocols.iiop.es.EvtUtils._EventChannelFactoryImplBase;

public class EventChannelFacImpl extends _EventChannelFactoryImplBase {

	public EventChannelFacImpl() {
	}

	/**
	 * Returns the channel with the given name, creating it on first use.
	 */
	public EventChannel defineChannel(String name) {
		// A second call with the same name returns the same channel, so defineChannel("a") twice
		// yields one instance.
		EvtChnNamePair t = (EvtChnNamePair) channels.get(name);
		if (t == null) {
			t = new EvtChnNamePair(name, new EventChannelImpl(name));
			channels.put(name, t);
		}
		return t.getChannel();
	}

	/**
	 * Tears down the channel's admins and proxies before dropping the entry; an unknown name
	 * raises ChannelDoesNotExist.
	 */
	public void destroyChannel(String name) throws ChannelDoesNotExist {
		EvtChnNamePair p = (EvtChnNamePair) channels.get(name);
		if (p != null) {
			EventChannel ch = p.getChannel();
			ch.destroy();
			channels.remove(name);
		} else
			throw new ChannelDoesNotExist();
	}

	/**
	 * Values are EvtChnNamePair objects keyed by channel name.
	 */
	Hashtable channels = new Hashtable();

}
