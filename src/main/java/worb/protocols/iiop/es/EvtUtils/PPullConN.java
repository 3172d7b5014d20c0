package worb.protocols.iiop.es.EvtUtils;

/**
 * A channel proxy that the queue notifies.
 */
public interface PPullConN extends org.omg.CosEventChannelAdmin.ProxyPullConsumer, Notifier
{
}
