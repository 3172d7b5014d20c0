package worb.protocols.iiop.es.EvtUtils;

/**
 * A channel proxy that the queue notifies.
 */
public interface PPushSupN extends org.omg.CosEventChannelAdmin.ProxyPushSupplier, Notifier
{
}
