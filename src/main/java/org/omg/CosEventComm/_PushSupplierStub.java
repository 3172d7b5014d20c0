/*
 * Client proxy whose single operation, disconnect_push_supplier, sends an argument-less request
 * through the delegate it was given.
 */
package org.omg.CosEventComm;

/**
 * Client-side proxy for a PushSupplier, built on dynamic requests through the delegate.
 */
public class _PushSupplierStub extends org.omg.CORBA.portable.ObjectImpl implements PushSupplier {
  public _PushSupplierStub(org.omg.CORBA.portable.Delegate delegate) {
    super();
    _set_delegate(delegate);
  }

  // Type strings for this class and its base interfaces
  private static final String _type_ids[] = {
    "IDL:omg.org/CosEventComm/PushSupplier:1.0"
  };

  public String[] _ids () {
    // A copy, so callers cannot change the static id array.
    return _type_ids.clone();
  }

  public void disconnect_push_supplier () {
    this._request("disconnect_push_supplier").invoke();
  }
}
