/*
 * Remote operations that create a named event channel and remove one by name, failing with
 * ChannelDoesNotExist.
 */
package worb.protocols.iiop.es.EvtUtils;

/**
 * Event channels by name.
 */
public interface EventChannelFactory extends org.omg.CORBA.Object
{
  org.omg.CosEventChannelAdmin.EventChannel defineChannel (String name);
  void destroyChannel (String name) throws ChannelDoesNotExist;
}
