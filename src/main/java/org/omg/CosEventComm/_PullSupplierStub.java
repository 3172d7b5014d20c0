/*
 * Client proxy that turns pull and try_pull into dynamic requests with a tk_any result, and
 * disconnect_pull_supplier into a bare request. Each call declares its return type, any out
 * argument and Disconnected before invoke, then checks the request's environment. A reported
 * Disconnected is rethrown as the typed exception; otherwise the nested Any is unwrapped and
 * returned.
 */
package org.omg.CosEventComm;

/**
 * Client-side proxy for a PullSupplier, built on dynamic requests through the delegate.
 */
public class _PullSupplierStub extends org.omg.CORBA.portable.ObjectImpl implements PullSupplier {
  public _PullSupplierStub(org.omg.CORBA.portable.Delegate delegate) {
    super();
    _set_delegate(delegate);
  }

  // Type strings for this class and its base interfaces
  private static final String _type_ids[] = {
    "IDL:omg.org/CosEventComm/PullSupplier:1.0"
  };

  public String[] _ids () {
    return _type_ids.clone();
  }

  public org.omg.CORBA.Any pull () throws org.omg.CosEventComm.Disconnected {
    org.omg.CORBA.Request $request = this._request("pull");
    $request.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_any));
    // Registering Disconnected lets the ORB report it as an UnknownUserException carrying the
    // exception in an Any.
    $request.exceptions().add(org.omg.CosEventComm.DisconnectedHelper.type());
    $request.invoke();
    java.lang.Exception $ex = $request.env().exception();
    if ($ex instanceof org.omg.CORBA.UnknownUserException) {
      org.omg.CORBA.UnknownUserException $userEx = (org.omg.CORBA.UnknownUserException)$ex;
      // Matching by TypeCode picks out Disconnected among the reported user exceptions before
      // extracting it.
      if ($userEx.except.type().equals(org.omg.CosEventComm.DisconnectedHelper.type())) {
        throw org.omg.CosEventComm.DisconnectedHelper.extract($userEx.except);
      }
    }
    // Unwraps the inner Any from the tk_any return value.
    return $request.return_value().extract_any();
  }

  public org.omg.CORBA.Any try_pull (org.omg.CORBA.BooleanHolder has_event) throws org.omg.CosEventComm.Disconnected {
    org.omg.CORBA.Request $request = this._request("try_pull");
    $request.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_any));
    // add_out_arg reserves the out slot, and typing it boolean lets the reply's value be decoded
    // into it.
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
    // Copies the decoded out argument into the caller's holder before the event is returned.
    has_event.value = has_event_any.extract_boolean();
    return $request.return_value().extract_any();
  }

  public void disconnect_pull_supplier () {
    this._request("disconnect_pull_supplier").invoke();
  }
}
