package org.omg.JalleVan;

/**
 * An event channel: its admins hand out the proxies of its consumers and suppliers.
 */
public interface EventChannel extends org.omg.CORBA.Object
{
  org.omg.JalleVan.ConsumerAdmin for_consumers ();
  org.omg.JalleVan.SupplierAdmin for_suppliers ();
  void destroy ();
}
