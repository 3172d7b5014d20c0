/*
 * A PushConsumer that can also return an object reference through get_typed_consumer.
 */
package org.omg.CosTypedEventComm;

/**
 * A push consumer that also offers a typed consumer.
 */
public interface TypedPushConsumer extends org.omg.CosEventComm.PushConsumer
{
  org.omg.CORBA.Object get_typed_consumer ();
}
