/*
 * Remote interface through which a supplier can be told to disconnect.
 */
package org.omg.CosEventComm;

/**
 * Pushes events to a consumer.
 */
public interface PushSupplier extends org.omg.CORBA.Object
{
  void disconnect_push_supplier ();
}
