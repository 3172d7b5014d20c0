/*
 * Sends ConsumerAdmin calls from the client side. Each method builds a dynamic Request named after
 * the operation and sets the return TypeCode from the proxy's helper. It then invokes the request
 * synchronously and extracts the reference from the returned Any.
 */
package org.omg.CosEventChannelAdmin;

/**
 * Client-side proxy for ConsumerAdmin, built on dynamic requests through the delegate.
 */
public class _ConsumerAdminStub extends org.omg.CORBA.portable.ObjectImpl implements ConsumerAdmin {
  public _ConsumerAdminStub(org.omg.CORBA.portable.Delegate delegate) {
    super();
    _set_delegate(delegate);
  }

  // Type strings for this class and its base interfaces
  private static final String _type_ids[] = {
    "IDL:omg.org/CosEventChannelAdmin/ConsumerAdmin:1.0"
  };

  public String[] _ids () {
    // A copy keeps the static ids from being changed by callers.
    return _type_ids.clone();
  }

  public org.omg.CosEventChannelAdmin.ProxyPushSupplier obtain_push_supplier () {
    org.omg.CORBA.Request $request = this._request("obtain_push_supplier");
    // The return type is set before invoke so that the reply can be decoded as a reference of this
    // interface, which extract then reads.
    $request.set_return_type(org.omg.CosEventChannelAdmin.ProxyPushSupplierHelper.type());
    $request.invoke();
    return org.omg.CosEventChannelAdmin.ProxyPushSupplierHelper.extract($request.return_value());
  }

  public org.omg.CosEventChannelAdmin.ProxyPullSupplier obtain_pull_supplier () {
    org.omg.CORBA.Request $request = this._request("obtain_pull_supplier");
    $request.set_return_type(org.omg.CosEventChannelAdmin.ProxyPullSupplierHelper.type());
    $request.invoke();
    return org.omg.CosEventChannelAdmin.ProxyPullSupplierHelper.extract($request.return_value());
  }
}
