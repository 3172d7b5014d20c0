package org.omg.JalleVan;

/**
 * The channel's consumer that pulls from a pull supplier.
 */
public interface ProxyPullConsumer extends org.omg.CyvaLio.PullConsumer
{
  void connect_pull_supplier (org.omg.CyvaLio.PullSupplier pull_supplier) throws org.omg.JalleVan.AlreadyConnected, org.omg.JalleVan.TypeError;
}
