/*
 * Channel-side factory: each call returns a proxy supplier for a new push or pull consumer.
 */
package org.omg.CosEventChannelAdmin;

/**
 * Hands out the proxy suppliers of a channel's consumers.
 */
public interface ConsumerAdmin extends org.omg.CORBA.Object
{
  org.omg.CosEventChannelAdmin.ProxyPushSupplier obtain_push_supplier ();
  org.omg.CosEventChannelAdmin.ProxyPullSupplier obtain_pull_supplier ();
}
