/*
 * Client proxy for the push-supplier interface. disconnect_push_supplier sends a request with no
 * arguments and reads nothing back. connect_push_consumer sends a consumer reference and maps
 * either of two user exceptions back onto its Java type.
 */
package org.omg.CosEventChannelAdmin;

public class _ProxyPushSupplierStub extends org.omg.CORBA.portable.ObjectImpl implements ProxyPushSupplier {
  public _ProxyPushSupplierStub(org.omg.CORBA.portable.Delegate delegate) {
    super();
    _set_delegate(delegate);
  }

  // Type strings for this class and its base interfaces
  private static final String _type_ids[] = {
    "IDL:omg.org/CosEventChannelAdmin/ProxyPushSupplier:1.0",
    "IDL:omg.org/CosEventComm/PushSupplier:1.0"
  };

  public String[] _ids () {
    try {
      return _type_ids.clone();
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  public void disconnect_push_supplier () {
    this._request("disconnect_push_supplier").invoke();
  }

  public void connect_push_consumer (org.omg.CosEventComm.PushConsumer push_consumer) throws org.omg.CosEventChannelAdmin.AlreadyConnected, org.omg.CosEventChannelAdmin.TypeError {
    org.omg.CORBA.Request $request = this._request("connect_push_consumer");
    org.omg.CosEventComm.PushConsumerHelper.insert($request.add_in_arg(), push_consumer);
    $request.exceptions().add(org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.type());
    // Both exception TypeCodes are registered so that either can come back as an
    // UnknownUserException. The chain below tests AlreadyConnected first, then TypeError.
    $request.exceptions().add(org.omg.CosEventChannelAdmin.TypeErrorHelper.type());
    $request.invoke();
    java.lang.Exception $ex = $request.env().exception();
    if ($ex instanceof org.omg.CORBA.UnknownUserException) {
      org.omg.CORBA.UnknownUserException $userEx = (org.omg.CORBA.UnknownUserException)$ex;
      if ($userEx.except.type().equals(org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.type())) {
        throw org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.extract($userEx.except);
      } else if ($userEx.except.type().equals(org.omg.CosEventChannelAdmin.TypeErrorHelper.type())) {
        throw org.omg.CosEventChannelAdmin.TypeErrorHelper.extract($userEx.except);
      }
    }
  }

  /**
   * Rethrows ex unchanged, checked or not, through an erased cast to T.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
    throw (T) ex;
  }
}
