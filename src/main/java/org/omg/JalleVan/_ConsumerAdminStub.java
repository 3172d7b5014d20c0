package org.omg.JalleVan;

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
    "IDL:omg.org/JalleVan/ConsumerAdmin:1.0"
  };

  public String[] _ids () {
    return (String[]) _type_ids.clone();
  }

  public org.omg.JalleVan.ProxyPushSupplier obtain_push_supplier () {
    org.omg.CORBA.Request $request = this._request("obtain_push_supplier");
    $request.set_return_type(org.omg.JalleVan.ProxyPushSupplierHelper.type());
    $request.invoke();
    return org.omg.JalleVan.ProxyPushSupplierHelper.extract($request.return_value());
  }

  public org.omg.JalleVan.ProxyPullSupplier obtain_pull_supplier () {
    org.omg.CORBA.Request $request = this._request("obtain_pull_supplier");
    $request.set_return_type(org.omg.JalleVan.ProxyPullSupplierHelper.type());
    $request.invoke();
    return org.omg.JalleVan.ProxyPullSupplierHelper.extract($request.return_value());
  }
}
