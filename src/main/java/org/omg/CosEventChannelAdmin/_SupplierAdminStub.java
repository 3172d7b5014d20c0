/*
 * Sends SupplierAdmin calls from the client side. Each method creates a dynamic Request named
 * after the operation, declares the proxy consumer's TypeCode as the return type, invokes it, and
 * extracts the reference through the proxy's helper.
 */
package org.omg.CosEventChannelAdmin;

/**
 * Client-side proxy for SupplierAdmin, built on dynamic requests through the delegate.
 */
public class _SupplierAdminStub extends org.omg.CORBA.portable.ObjectImpl implements SupplierAdmin {
  public _SupplierAdminStub(org.omg.CORBA.portable.Delegate delegate) {
    super();
    _set_delegate(delegate);
  }

  // Type strings for this class and its base interfaces
  private static final String _type_ids[] = {
    "IDL:omg.org/CosEventChannelAdmin/SupplierAdmin:1.0"
  };

  public String[] _ids () {
    return _type_ids.clone();
  }

  public org.omg.CosEventChannelAdmin.ProxyPushConsumer obtain_push_consumer () {
    org.omg.CORBA.Request $request = this._request("obtain_push_consumer");
    // Without this return type the reply could not be decoded as a ProxyPushConsumer reference for
    // extract.
    $request.set_return_type(org.omg.CosEventChannelAdmin.ProxyPushConsumerHelper.type());
    $request.invoke();
    return org.omg.CosEventChannelAdmin.ProxyPushConsumerHelper.extract($request.return_value());
  }

  public org.omg.CosEventChannelAdmin.ProxyPullConsumer obtain_pull_consumer () {
    org.omg.CORBA.Request $request = this._request("obtain_pull_consumer");
    $request.set_return_type(org.omg.CosEventChannelAdmin.ProxyPullConsumerHelper.type());
    $request.invoke();
    return org.omg.CosEventChannelAdmin.ProxyPullConsumerHelper.extract($request.return_value());
  }
}
