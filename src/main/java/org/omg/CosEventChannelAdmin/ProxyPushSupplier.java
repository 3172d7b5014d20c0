/*
 * Connecting a push consumer may fail with AlreadyConnected or TypeError; both are declared user
 * exceptions of the one operation this interface adds.
 */
package org.omg.CosEventChannelAdmin;

/**
 * The channel's supplier that pushes to a push consumer.
 */
public interface ProxyPushSupplier extends org.omg.CosEventComm.PushSupplier
{
  void connect_push_consumer (org.omg.CosEventComm.PushConsumer push_consumer) throws org.omg.CosEventChannelAdmin.AlreadyConnected, org.omg.CosEventChannelAdmin.TypeError;
}
