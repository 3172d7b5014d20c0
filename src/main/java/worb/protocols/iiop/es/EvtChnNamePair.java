/*
 * Plain holder that pairs a channel with the name the factory stores it under.
 */
package worb.protocols.iiop.es;

import org.omg.CosEventChannelAdmin.EventChannel;

public class EvtChnNamePair {

public EvtChnNamePair(String n, EventChannel c) {
	name = n;
	channel = c;
}

public EventChannel getChannel() {
	return channel;
}

public String getName() {
	return name;
}

EventChannel channel ;

String name;

}
