package org.omg.JalleVan;

/**
 * Hands out the proxy suppliers of a channel's consumers.
 */
public interface ConsumerAdmin extends org.omg.CORBA.Object
{
  org.omg.JalleVan.ProxyPushSupplier obtain_push_supplier ();
  org.omg.JalleVan.ProxyPullSupplier obtain_pull_supplier ();
}
