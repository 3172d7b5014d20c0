/*
 * Remote interface for receiving pushed Any events and being disconnected.
 */
package org.omg.CosEventComm;

/**
 * Receives the events pushed to it.
 */
public interface PushConsumer extends org.omg.CORBA.Object
{
  void push (org.omg.CORBA.Any data) throws org.omg.CosEventComm.Disconnected;
  void disconnect_push_consumer ();
}
