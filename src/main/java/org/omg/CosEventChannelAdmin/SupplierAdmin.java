/*
 * Each operation returns a proxy consumer reference, which the stub decodes through the matching
 * helper.
 */
package org.omg.CosEventChannelAdmin;

/**
 * Hands out the proxy consumers of a channel's suppliers.
 */
public interface SupplierAdmin extends org.omg.CORBA.Object
{
  org.omg.CosEventChannelAdmin.ProxyPushConsumer obtain_push_consumer ();
  org.omg.CosEventChannelAdmin.ProxyPullConsumer obtain_pull_consumer ();
}
