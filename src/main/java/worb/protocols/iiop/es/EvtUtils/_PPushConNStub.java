/*
 * Client-side proxy for PPushConN: each operation creates a dynamic request on the delegate
 * supplied by the ORB, adds its in arguments and registers the user exceptions it may raise. It
 * then sends the request and rethrows any matching exception from the reply.
 */
package worb.protocols.iiop.es.EvtUtils;

public class _PPushConNStub extends org.omg.CORBA.portable.ObjectImpl implements worb.protocols.iiop.es.EvtUtils.PPushConN
{
    // Constructor
    public _PPushConNStub(org.omg.CORBA.portable.Delegate delegate) {
        super();
        _set_delegate(delegate);
    }
    private static final String[] _type_ids = {
        "IDL:worb.protocols.iiop.es/EvtUtils/PPushConN:1.0",
        "IDL:omg.org/CosEventComm/PushConsumer:1.0",
        "IDL:worb.protocols.iiop.es/EvtUtils/Notifier:1.0",
        "IDL:omg.org/CosEventChannelAdmin/ProxyPushConsumer:1.0"
    };
    public String[] _ids() { return _type_ids.clone(); }
    // interface operations
    public void available() {
        org.omg.CORBA.Request orbix_request = _request("available");
        orbix_request.invoke();
        return ;
    }
    public void push(org.omg.CORBA.Any data) throws org.omg.CosEventComm.Disconnected {
        org.omg.CORBA.Request orbix_request = _request("push");
        // The event Any is nested inside the in argument with insert_any, so the argument travels
        // as type any and the server unwraps it with extract_any.
        org.omg.CORBA.Any data_arg = orbix_request.add_in_arg();
        data_arg.insert_any(data);
        // Registering Disconnected before invoke lets the ORB recognise it in the reply and report
        // it as an UnknownUserException, which the check below converts back.
        orbix_request.exceptions().add(org.omg.CosEventComm.DisconnectedHelper.type());
        orbix_request.invoke();
        org.omg.CORBA.Environment orbix_env = orbix_request.env();
        java.lang.Exception orbix_exception = orbix_env.exception();
        if (orbix_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.UnknownUserException orbix_unknown = (org.omg.CORBA.UnknownUserException) orbix_exception;
            if (orbix_unknown.except.type().equals(org.omg.CosEventComm.DisconnectedHelper.type())) {
                throw org.omg.CosEventComm.DisconnectedHelper.extract(orbix_unknown.except);
            }
        }
    }
    public void disconnect_push_consumer() {
        org.omg.CORBA.Request orbix_request = _request("disconnect_push_consumer");
        orbix_request.invoke();
    }
    public void connect_push_supplier(org.omg.CosEventComm.PushSupplier push_supplier) throws org.omg.CosEventChannelAdmin.AlreadyConnected {
        org.omg.CORBA.Request orbix_request = _request("connect_push_supplier");
        // The supplier reference is written through its helper into a new in argument, and
        // AlreadyConnected is then registered as the one user exception declared for this
        // operation.
        org.omg.CosEventComm.PushSupplierHelper.insert(orbix_request.add_in_arg(),push_supplier);
        orbix_request.exceptions().add(org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.type());
        orbix_request.invoke();
        org.omg.CORBA.Environment orbix_env = orbix_request.env();
        java.lang.Exception orbix_exception = orbix_env.exception();
        if (orbix_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.UnknownUserException orbix_unknown = (org.omg.CORBA.UnknownUserException) orbix_exception;
            // Comparing the wrapped Any's TypeCode with the helper's TypeCode decides whether the
            // reply holds AlreadyConnected before it is extracted and thrown.
            if (orbix_unknown.except.type().equals(org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.type())) {
                throw org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.extract(orbix_unknown.except);
            }
        }
    }
}
