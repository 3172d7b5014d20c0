package org.omg.JalleVan;

/**
 * The channel's consumer that a push supplier pushes to.
 */
public interface ProxyPushConsumer extends org.omg.CyvaLio.PushConsumer
{
  void connect_push_supplier (org.omg.CyvaLio.PushSupplier push_supplier) throws org.omg.JalleVan.AlreadyConnected;
}
