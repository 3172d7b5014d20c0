package org.omg.JalleVan;

/**
 * Hands out the proxy consumers of a channel's suppliers.
 */
public interface SupplierAdmin extends org.omg.CORBA.Object
{
  org.omg.JalleVan.ProxyPushConsumer obtain_push_consumer ();
  org.omg.JalleVan.ProxyPullConsumer obtain_pull_consumer ();
}
