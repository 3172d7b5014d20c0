/*
 * Declares the three remote operations of a channel; the stub sends each one as a request, and the
 * skeleton picks the operation by its name.
 */
package org.omg.CosEventChannelAdmin;

/**
 * An event channel: its admins hand out the proxies of its consumers and suppliers.
 */
public interface EventChannel extends org.omg.CORBA.Object
{
  org.omg.CosEventChannelAdmin.ConsumerAdmin for_consumers ();
  org.omg.CosEventChannelAdmin.SupplierAdmin for_suppliers ();
  void destroy ();
}
