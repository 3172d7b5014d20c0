package worb.protocols.iiop.es.EvtUtils;

/**
 * A channel proxy that the queue notifies.
 */
public interface PPullSupN extends org.omg.CosEventChannelAdmin.ProxyPullSupplier, Notifier
{
}
