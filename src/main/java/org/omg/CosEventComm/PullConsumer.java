/*
 * Its only operation, disconnect_pull_consumer, takes no arguments and returns nothing.
 */
package org.omg.CosEventComm;

/**
 * Pulls events from a supplier.
 */
public interface PullConsumer extends org.omg.CORBA.Object
{
  void disconnect_pull_consumer ();
}
