/*
 * Sends EventChannel calls from the client side. The two getters build a Request, set its return
 * type from the admin's helper, invoke it, and extract the typed reference. destroy sends a bare
 * request and ignores any result.
 */
package org.omg.CosEventChannelAdmin;

/**
 * Client-side proxy for EventChannel, built on dynamic requests through the delegate.
 */
public class _EventChannelStub extends org.omg.CORBA.portable.ObjectImpl implements EventChannel {
  public _EventChannelStub(org.omg.CORBA.portable.Delegate delegate) {
    super();
    _set_delegate(delegate);
  }

  // Type strings for this class and its base interfaces
  private static final String _type_ids[] = {
    "IDL:omg.org/CosEventChannelAdmin/EventChannel:1.0"
  };

  public String[] _ids () {
    // Returns a copy so that callers cannot alter the shared ids.
    return _type_ids.clone();
  }

  public org.omg.CosEventChannelAdmin.ConsumerAdmin for_consumers () {
    // _request builds a Request aimed at this stub's object; set_return_type lets the reply be
    // decoded as a ConsumerAdmin reference before extract reads it.
    org.omg.CORBA.Request $request = this._request("for_consumers");
    $request.set_return_type(org.omg.CosEventChannelAdmin.ConsumerAdminHelper.type());
    $request.invoke();
    return org.omg.CosEventChannelAdmin.ConsumerAdminHelper.extract($request.return_value());
  }

  public org.omg.CosEventChannelAdmin.SupplierAdmin for_suppliers () {
    org.omg.CORBA.Request $request = this._request("for_suppliers");
    $request.set_return_type(org.omg.CosEventChannelAdmin.SupplierAdminHelper.type());
    $request.invoke();
    return org.omg.CosEventChannelAdmin.SupplierAdminHelper.extract($request.return_value());
  }

  public void destroy () {
    // No return type is set and no result is read, because destroy returns nothing.
    this._request("destroy").invoke();
  }
}
