/*
 * Adds to the pull supplier operations a call that connects the pull consumer, and declares only
 * AlreadyConnected as its user exception.
 */
package org.omg.CosEventChannelAdmin;

/**
 * The channel's supplier that a pull consumer pulls from.
 */
public interface ProxyPullSupplier extends org.omg.CosEventComm.PullSupplier
{
  void connect_pull_consumer (org.omg.CosEventComm.PullConsumer pull_consumer) throws org.omg.CosEventChannelAdmin.AlreadyConnected;
}
