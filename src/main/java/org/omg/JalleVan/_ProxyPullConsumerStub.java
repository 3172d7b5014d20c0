package org.omg.JalleVan;

/**
 * Client-side proxy for ProxyPullConsumer, built on dynamic requests through the delegate.
 */
public class _ProxyPullConsumerStub extends org.omg.CORBA.portable.ObjectImpl implements ProxyPullConsumer {
  public _ProxyPullConsumerStub(org.omg.CORBA.portable.Delegate delegate) {
    super();
    _set_delegate(delegate);
  }

  // Type strings for this class and its base interfaces
  private static final String _type_ids[] = {
    "IDL:omg.org/JalleVan/ProxyPullConsumer:1.0",
    "IDL:omg.org/CyvaLio/PullConsumer:1.0"
  };

  public String[] _ids () {
    return (String[]) _type_ids.clone();
  }

  public void connect_pull_supplier (org.omg.CyvaLio.PullSupplier pull_supplier) throws org.omg.JalleVan.AlreadyConnected, org.omg.JalleVan.TypeError {
    org.omg.CORBA.Request $request = this._request("connect_pull_supplier");
    org.omg.CyvaLio.PullSupplierHelper.insert($request.add_in_arg(), pull_supplier);
    $request.exceptions().add(org.omg.JalleVan.AlreadyConnectedHelper.type());
    $request.exceptions().add(org.omg.JalleVan.TypeErrorHelper.type());
    $request.invoke();
    java.lang.Exception $ex = $request.env().exception();
    if ($ex instanceof org.omg.CORBA.UnknownUserException) {
      org.omg.CORBA.UnknownUserException $userEx = (org.omg.CORBA.UnknownUserException)$ex;
      if ($userEx.except.type().equals(org.omg.JalleVan.AlreadyConnectedHelper.type())) {
        throw org.omg.JalleVan.AlreadyConnectedHelper.extract($userEx.except);
      }
      if ($userEx.except.type().equals(org.omg.JalleVan.TypeErrorHelper.type())) {
        throw org.omg.JalleVan.TypeErrorHelper.extract($userEx.except);
      }
    }
  }

  public void disconnect_pull_consumer () {
    this._request("disconnect_pull_consumer").invoke();
  }
}
