/*
 * Client proxy that sends push as a request carrying the event in one in argument, and
 * disconnect_push_consumer as a bare request. push registers Disconnected before invoke and
 * rethrows it as the typed exception when the environment reports it.
 */
package org.omg.CosEventComm;

/**
 * Client-side proxy for a PushConsumer, built on dynamic requests through the delegate.
 */
public class _PushConsumerStub extends org.omg.CORBA.portable.ObjectImpl implements PushConsumer {
  public _PushConsumerStub(org.omg.CORBA.portable.Delegate delegate) {
    super();
    _set_delegate(delegate);
  }

  // Type strings for this class and its base interfaces
  private static final String _type_ids[] = {
    "IDL:omg.org/CosEventComm/PushConsumer:1.0"
  };

  public String[] _ids () {
    return _type_ids.clone();
  }

  public void push (org.omg.CORBA.Any data) throws org.omg.CosEventComm.Disconnected {
    org.omg.CORBA.Request $request = this._request("push");
    // The event is sent as a nested Any, matching the server's tk_any parameter.
    $request.add_in_arg().insert_any(data);
    // Listing Disconnected lets the reply's exception be matched by TypeCode after invoke.
    $request.exceptions().add(org.omg.CosEventComm.DisconnectedHelper.type());
    $request.invoke();
    java.lang.Exception $ex = $request.env().exception();
    if ($ex instanceof org.omg.CORBA.UnknownUserException) {
      org.omg.CORBA.UnknownUserException $userEx = (org.omg.CORBA.UnknownUserException)$ex;
      if ($userEx.except.type().equals(org.omg.CosEventComm.DisconnectedHelper.type())) {
        throw org.omg.CosEventComm.DisconnectedHelper.extract($userEx.except);
      }
    }
  }

  public void disconnect_push_consumer () {
    // No return type or exceptions are set, so the reply carries nothing to read.
    this._request("disconnect_push_consumer").invoke();
  }
}
