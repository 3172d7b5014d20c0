package org.omg.JalleVan;

/**
 * The channel's supplier that pushes to a push consumer.
 */
public interface ProxyPushSupplier extends org.omg.CyvaLio.PushSupplier
{
  void connect_push_consumer (org.omg.CyvaLio.PushConsumer push_consumer) throws org.omg.JalleVan.AlreadyConnected, org.omg.JalleVan.TypeError;
}
