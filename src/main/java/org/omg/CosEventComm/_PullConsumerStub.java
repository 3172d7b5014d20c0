/*
 * Client proxy whose single operation sends an argument-less request through the delegate it was
 * built with.
 */
package org.omg.CosEventComm;

/**
 * Client-side proxy for a PullConsumer, built on dynamic requests through the delegate.
 */
public class _PullConsumerStub extends org.omg.CORBA.portable.ObjectImpl implements PullConsumer {
  public _PullConsumerStub(org.omg.CORBA.portable.Delegate delegate) {
    super();
    _set_delegate(delegate);
  }

  // Type strings for this class and its base interfaces
  private static final String _type_ids[] = {
    "IDL:omg.org/CosEventComm/PullConsumer:1.0"
  };

  public String[] _ids () {
    // Returns a copy, so callers cannot alter the shared static array.
    return _type_ids.clone();
  }

  public void disconnect_pull_consumer () {
    this._request("disconnect_pull_consumer").invoke();
  }
}
