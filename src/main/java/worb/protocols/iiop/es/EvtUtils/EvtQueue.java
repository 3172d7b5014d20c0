/*
 * Every call names the calling Notifier; push and pop may raise NotMember, pop may also raise
 * QueueIsEmpty, and deregister may raise UnknownUser.
 */
package worb.protocols.iiop.es.EvtUtils;

/**
 * The queue of a channel, read by each registered reader at its own pace.
 */
public interface EvtQueue extends org.omg.CORBA.Object
{
  void register (Notifier a);
  void deregister (Notifier a) throws UnknownUser;
  void push (org.omg.CORBA.Any data, Notifier a) throws NotMember;
  org.omg.CORBA.Any pop (Notifier a) throws NotMember, QueueIsEmpty;
}
