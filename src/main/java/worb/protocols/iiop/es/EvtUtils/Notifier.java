/*
 * Callback with one operation, available, which takes and returns nothing.
 */
package worb.protocols.iiop.es.EvtUtils;

/**
 * Told by the queue that an event is there for it.
 */
public interface Notifier extends org.omg.CORBA.Object
{
  void available ();
}
