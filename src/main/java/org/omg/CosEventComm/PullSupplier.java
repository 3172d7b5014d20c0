/*
 * pull and try_pull both return the event as an Any and both may raise Disconnected; try_pull also
 * reports through its holder whether an event came back.
 */
package org.omg.CosEventComm;

/**
 * Gives out events when asked.
 */
public interface PullSupplier extends org.omg.CORBA.Object
{
  org.omg.CORBA.Any pull () throws org.omg.CosEventComm.Disconnected;
  /**
   * Sets has_event.value to false and returns at once when no event is there.
   */
  org.omg.CORBA.Any try_pull (org.omg.CORBA.BooleanHolder has_event) throws org.omg.CosEventComm.Disconnected;
  void disconnect_pull_supplier ();
}
