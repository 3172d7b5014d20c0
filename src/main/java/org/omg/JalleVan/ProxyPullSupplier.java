package org.omg.JalleVan;

/**
 * The channel's supplier that a pull consumer pulls from.
 */
public interface ProxyPullSupplier extends org.omg.CyvaLio.PullSupplier
{
  void connect_pull_consumer (org.omg.CyvaLio.PullConsumer pull_consumer) throws org.omg.JalleVan.AlreadyConnected;
}
