package worb.protocols.iiop.es.EvtUtils;

/**
 * A channel proxy that the queue notifies.
 */
public interface PPushConN extends org.omg.CosEventChannelAdmin.ProxyPushConsumer, Notifier
{
}
