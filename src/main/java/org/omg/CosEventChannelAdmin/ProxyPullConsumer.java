/*
 * Declares one operation, which attaches the supplier that this proxy pulls from. It may fail with
 * AlreadyConnected or TypeError, and both are declared as user exceptions.
 */
package org.omg.CosEventChannelAdmin;

/**
 * The channel's consumer that pulls from a pull supplier.
 */
public interface ProxyPullConsumer extends org.omg.CosEventComm.PullConsumer
{
  void connect_pull_supplier (org.omg.CosEventComm.PullSupplier pull_supplier) throws org.omg.CosEventChannelAdmin.AlreadyConnected, org.omg.CosEventChannelAdmin.TypeError;
}
