/*
 * Client-side proxy for the pull-supplier interface, built on dynamic invocation. Each method
 * creates a Request with _request and sets the return type. It then adds in or out arguments and
 * registers the user exceptions it may raise, invokes, and turns a reported exception back into
 * its typed form. The delegate passed to the constructor carries the object reference the requests
 * are sent to. Operation names and argument types must agree with the skeleton's dispatch table
 * and NVList setup.
 */
package org.omg.CosEventChannelAdmin;

public class _ProxyPullSupplierStub extends org.omg.CORBA.portable.ObjectImpl implements ProxyPullSupplier {
  public _ProxyPullSupplierStub(org.omg.CORBA.portable.Delegate delegate) {
    super();
    _set_delegate(delegate);
  }

  // Type strings for this class and its base interfaces
  private static final String _type_ids[] = {
    "IDL:omg.org/CosEventChannelAdmin/ProxyPullSupplier:1.0",
    "IDL:omg.org/CosEventComm/PullSupplier:1.0"
  };

  public String[] _ids () {
    try {
      return _type_ids.clone();
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  public org.omg.CORBA.Any pull () throws org.omg.CosEventComm.Disconnected {
    org.omg.CORBA.Request $request = this._request("pull");
    $request.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_any));
    // Registering the Disconnected TypeCode lets a raised Disconnected be reported as an
    // UnknownUserException holding it in an Any. The check below compares that Any's TypeCode and
    // extracts the exception.
    $request.exceptions().add(org.omg.CosEventComm.DisconnectedHelper.type());
    $request.invoke();
    java.lang.Exception $ex = $request.env().exception();
    if ($ex instanceof org.omg.CORBA.UnknownUserException) {
      org.omg.CORBA.UnknownUserException $userEx = (org.omg.CORBA.UnknownUserException)$ex;
      if ($userEx.except.type().equals(org.omg.CosEventComm.DisconnectedHelper.type())) {
        throw org.omg.CosEventComm.DisconnectedHelper.extract($userEx.except);
      }
    }
    // The reply is an Any holding an Any, so extract_any unwraps one level to yield the event
    // itself.
    return $request.return_value().extract_any();
  }

  public org.omg.CORBA.Any try_pull (org.omg.CORBA.BooleanHolder has_event) throws org.omg.CosEventComm.Disconnected {
    org.omg.CORBA.Request $request = this._request("try_pull");
    $request.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_any));
    // add_out_arg returns an empty Any that is filled from the reply. It is typed boolean so that
    // it can be read with extract_boolean after invoke.
    org.omg.CORBA.Any has_event_any = $request.add_out_arg();
    has_event_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
    $request.exceptions().add(org.omg.CosEventComm.DisconnectedHelper.type());
    $request.invoke();
    java.lang.Exception $ex = $request.env().exception();
    if ($ex instanceof org.omg.CORBA.UnknownUserException) {
      org.omg.CORBA.UnknownUserException $userEx = (org.omg.CORBA.UnknownUserException)$ex;
      if ($userEx.except.type().equals(org.omg.CosEventComm.DisconnectedHelper.type())) {
        throw org.omg.CosEventComm.DisconnectedHelper.extract($userEx.except);
      }
    }
    has_event.value = has_event_any.extract_boolean();
    return $request.return_value().extract_any();
  }

  public void disconnect_pull_supplier () {
    // No exceptions are registered and nothing is read back, so the method simply returns after
    // invoke.
    this._request("disconnect_pull_supplier").invoke();
  }

  public void connect_pull_consumer (org.omg.CosEventComm.PullConsumer pull_consumer) throws org.omg.CosEventChannelAdmin.AlreadyConnected {
    org.omg.CORBA.Request $request = this._request("connect_pull_consumer");
    org.omg.CosEventComm.PullConsumerHelper.insert($request.add_in_arg(), pull_consumer);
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

  /**
   * Rethrows ex unchanged through an erased cast to T, so checked exceptions need no wrapping.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
    throw (T) ex;
  }
}
