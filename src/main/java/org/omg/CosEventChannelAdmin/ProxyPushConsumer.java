/*
 * Adds to the push consumer operations a call that connects the push supplier, and declares only
 * AlreadyConnected.
 */
package org.omg.CosEventChannelAdmin;

/**
 * The channel's consumer that a push supplier pushes to.
 */
public interface ProxyPushConsumer extends org.omg.CosEventComm.PushConsumer
{
  void connect_push_supplier (org.omg.CosEventComm.PushSupplier push_supplier) throws org.omg.CosEventChannelAdmin.AlreadyConnected;
}
