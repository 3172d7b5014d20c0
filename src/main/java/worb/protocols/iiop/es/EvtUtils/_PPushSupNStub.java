/*
 * Client proxy whose id list matches _PPushSupNImplBase's, and each operation name it sends is one
 * that the skeleton's table knows.
 */
package worb.protocols.iiop.es.EvtUtils;

/**
 * Client proxy for PPushSupN. Each call builds a dynamic request on the delegate and waits for the reply.
 */
public class _PPushSupNStub extends org.omg.CORBA.portable.ObjectImpl implements PPushSupN {
  /**
   * The delegate carries the object reference; every _request goes through it.
   */
  public _PPushSupNStub(org.omg.CORBA.portable.Delegate delegate) {
    super();
    _set_delegate(delegate);
  }

  // Type strings for this class and its base interfaces
  private static final String _type_ids[] = {
    "IDL:worb.protocols.iiop.es/EvtUtils/PPushSupN:1.0",
    "IDL:omg.org/CosEventComm/PushSupplier:1.0",
    "IDL:worb.protocols.iiop.es/EvtUtils/Notifier:1.0",
    "IDL:omg.org/CosEventChannelAdmin/ProxyPushSupplier:1.0"
  };

  public String[] _ids () {
    return _type_ids.clone();
  }

  public void available () {
    this._request("available").invoke();
  }

  public void connect_push_consumer (org.omg.CosEventComm.PushConsumer push_consumer) throws org.omg.CosEventChannelAdmin.AlreadyConnected, org.omg.CosEventChannelAdmin.TypeError {
    org.omg.CORBA.Request $request = this._request("connect_push_consumer");
    org.omg.CosEventComm.PushConsumerHelper.insert($request.add_in_arg(), push_consumer);
    // Listing both exception TypeCodes lets the ORB return those user exceptions as an
    // UnknownUserException holding an Any, rather than failing to decode them.
    $request.exceptions().add(org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.type());
    $request.exceptions().add(org.omg.CosEventChannelAdmin.TypeErrorHelper.type());
    $request.invoke();
    java.lang.Exception $ex = $request.env().exception();
    // env().exception() is null after a normal reply, so nothing is thrown then; otherwise the
    // Any's TypeCode picks which helper extracts and rethrows the typed exception.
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

  /**
   * No arguments and no declared exceptions, so the reply is not inspected.
   */
  public void disconnect_push_supplier () {
    this._request("disconnect_push_supplier").invoke();
  }
}
