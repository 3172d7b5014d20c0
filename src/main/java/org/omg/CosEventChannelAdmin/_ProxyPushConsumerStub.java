/*
 * Client proxy for the push-consumer interface. push sends the event, disconnect_push_consumer
 * sends a bare request, and connect_push_supplier passes a supplier reference. Each one goes
 * through a Request from _request, built on the delegate given to the constructor.
 */
package org.omg.CosEventChannelAdmin;

public class _ProxyPushConsumerStub extends org.omg.CORBA.portable.ObjectImpl implements ProxyPushConsumer {
  public _ProxyPushConsumerStub(org.omg.CORBA.portable.Delegate delegate) {
    super();
    _set_delegate(delegate);
  }

  // Type strings for this class and its base interfaces
  private static final String _type_ids[] = {
    "IDL:omg.org/CosEventChannelAdmin/ProxyPushConsumer:1.0",
    "IDL:omg.org/CosEventComm/PushConsumer:1.0"
  };

  public String[] _ids () {
    try {
      return _type_ids.clone();
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  public void push (org.omg.CORBA.Any data) throws org.omg.CosEventComm.Disconnected {
    org.omg.CORBA.Request $request = this._request("push");
    // The event is sent as an Any inside an Any, which the skeleton's push case unwraps with
    // extract_any.
    $request.add_in_arg().insert_any(data);
    $request.exceptions().add(org.omg.CosEventComm.DisconnectedHelper.type());
    $request.invoke();
    java.lang.Exception $ex = $request.env().exception();
    // Only a user exception whose TypeCode equals Disconnected's is rethrown as that type. push
    // has no return value to read.
    if ($ex instanceof org.omg.CORBA.UnknownUserException) {
      org.omg.CORBA.UnknownUserException $userEx = (org.omg.CORBA.UnknownUserException)$ex;
      if ($userEx.except.type().equals(org.omg.CosEventComm.DisconnectedHelper.type())) {
        throw org.omg.CosEventComm.DisconnectedHelper.extract($userEx.except);
      }
    }
  }

  public void disconnect_push_consumer () {
    this._request("disconnect_push_consumer").invoke();
  }

  public void connect_push_supplier (org.omg.CosEventComm.PushSupplier push_supplier) throws org.omg.CosEventChannelAdmin.AlreadyConnected {
    org.omg.CORBA.Request $request = this._request("connect_push_supplier");
    // The helper writes the supplier reference into the in argument. AlreadyConnected is
    // registered so that it can come back as a user exception.
    org.omg.CosEventComm.PushSupplierHelper.insert($request.add_in_arg(), push_supplier);
    $request.exceptions().add(org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.type());
    $request.invoke();
    java.lang.Exception $ex = $request.env().exception();
    if ($ex instanceof org.omg.CORBA.UnknownUserException) {
      org.omg.CORBA.UnknownUserException $userEx = (org.omg.CORBA.UnknownUserException)$ex;
      if ($userEx.except.type().equals(org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.type())) {
        throw org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.extract($userEx.except);
      }
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
    throw (T) ex;
  }
}
