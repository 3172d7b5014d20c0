/*
 * Sends ProxyPullConsumer calls through dynamic requests. connect_pull_supplier adds the supplier
 * reference as an in argument, lists the two user exceptions it may raise, and invokes. It then
 * rethrows a reported user exception as the matching typed exception by comparing TypeCodes.
 * disconnect_pull_consumer is a plain call with no result.
 */
package org.omg.CosEventChannelAdmin;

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
    "IDL:omg.org/CosEventChannelAdmin/ProxyPullConsumer:1.0",
    "IDL:omg.org/CosEventComm/PullConsumer:1.0"
  };

  /**
   * The list includes the PullConsumer id because ProxyPullConsumer extends PullConsumer;
   * returning a copy keeps the shared array unchanged.
   */
  public String[] _ids () {
    return _type_ids.clone();
  }

  public void connect_pull_supplier (org.omg.CosEventComm.PullSupplier pull_supplier) throws org.omg.CosEventChannelAdmin.AlreadyConnected, org.omg.CosEventChannelAdmin.TypeError {
    org.omg.CORBA.Request $request = this._request("connect_pull_supplier");
    org.omg.CosEventComm.PullSupplierHelper.insert($request.add_in_arg(), pull_supplier);
    // Registering the exception TypeCodes lets the ORB recognise these user exceptions in the
    // reply and report them as an UnknownUserException that holds an Any.
    $request.exceptions().add(org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.type());
    $request.exceptions().add(org.omg.CosEventChannelAdmin.TypeErrorHelper.type());
    $request.invoke();
    java.lang.Exception $ex = $request.env().exception();
    if ($ex instanceof org.omg.CORBA.UnknownUserException) {
      org.omg.CORBA.UnknownUserException $userEx = (org.omg.CORBA.UnknownUserException)$ex;
      if ($userEx.except.type().equals(org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.type())) {
        throw org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.extract($userEx.except);
      }
      if ($userEx.except.type().equals(org.omg.CosEventChannelAdmin.TypeErrorHelper.type())) {
        throw org.omg.CosEventChannelAdmin.TypeErrorHelper.extract($userEx.except);
      }
    }
  }

  public void disconnect_pull_consumer () {
    this._request("disconnect_pull_consumer").invoke();
  }
}
