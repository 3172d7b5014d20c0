/*
 * Client-side proxy for PPullSupN: each operation creates a dynamic request on the delegate the
 * ORB supplied and declares its return type, arguments and possible user exceptions. It then sends
 * the request and reads back the result. pull and try_pull receive the event as an Any nested in
 * the reply Any, and try_pull also reports through a BooleanHolder whether an event was present.
 */
package worb.protocols.iiop.es.EvtUtils;

public class _PPullSupNStub extends org.omg.CORBA.portable.ObjectImpl implements worb.protocols.iiop.es.EvtUtils.PPullSupN
{
    // Constructor
    public _PPullSupNStub(org.omg.CORBA.portable.Delegate delegate) {
        super();
        _set_delegate(delegate);
    }
    private static final String[] _type_ids = {
        "IDL:worb.protocols.iiop.es/EvtUtils/PPullSupN:1.0",
        "IDL:omg.org/CosEventComm/PullSupplier:1.0",
        "IDL:worb.protocols.iiop.es/EvtUtils/Notifier:1.0",
        "IDL:omg.org/CosEventChannelAdmin/ProxyPullSupplier:1.0"
    };
    public String[] _ids() { return _type_ids.clone(); }
    // interface operations
    public void available() {
        org.omg.CORBA.Request orbix_request = _request("available");
        orbix_request.invoke();
        return ;
    }
    public org.omg.CORBA.Any pull() throws org.omg.CosEventComm.Disconnected {
        org.omg.CORBA.Request orbix_request = _request("pull");
        // The return type is set to any before invoke so the reply is decoded into an Any, from
        // which extract_any takes the nested event Any.
        orbix_request.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_any));
        orbix_request.exceptions().add(org.omg.CosEventComm.DisconnectedHelper.type());
        orbix_request.invoke();
        org.omg.CORBA.Environment orbix_env = orbix_request.env();
        java.lang.Exception orbix_exception = orbix_env.exception();
        // A declared exception arrives wrapped in UnknownUserException; when its TypeCode matches
        // Disconnected, it is extracted and thrown as that type before the return value is read.
        if (orbix_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.UnknownUserException orbix_unknown = (org.omg.CORBA.UnknownUserException) orbix_exception;
            if (orbix_unknown.except.type().equals(org.omg.CosEventComm.DisconnectedHelper.type())) {
                throw org.omg.CosEventComm.DisconnectedHelper.extract(orbix_unknown.except);
            }
        }
        return orbix_request.return_value().extract_any();
    }
    public org.omg.CORBA.Any try_pull(org.omg.CORBA.BooleanHolder has_event) throws org.omg.CosEventComm.Disconnected {
        org.omg.CORBA.Request orbix_request = _request("try_pull");
        orbix_request.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_any));
        // The out argument is kept so that, after invoke, its boolean can be copied into the
        // caller's holder.
        org.omg.CORBA.Any has_event_arg = orbix_request.add_out_arg();
        has_event_arg.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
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
        // Reached only when no Disconnected was thrown above; the holder receives the out boolean
        // and the nested event Any is returned.
        has_event.value = has_event_arg.extract_boolean();
        return orbix_request.return_value().extract_any();
    }
    public void disconnect_pull_supplier() {
        org.omg.CORBA.Request orbix_request = _request("disconnect_pull_supplier");
        orbix_request.invoke();
    }
    public void connect_pull_consumer(org.omg.CosEventComm.PullConsumer pull_consumer) throws org.omg.CosEventChannelAdmin.AlreadyConnected {
        org.omg.CORBA.Request orbix_request = _request("connect_pull_consumer");
        // The consumer reference is written into a new in argument through its helper, and
        // AlreadyConnected is registered so the ORB can recognise it in the reply.
        org.omg.CosEventComm.PullConsumerHelper.insert(orbix_request.add_in_arg(),pull_consumer);
        orbix_request.exceptions().add(org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.type());
        orbix_request.invoke();
        org.omg.CORBA.Environment orbix_env = orbix_request.env();
        java.lang.Exception orbix_exception = orbix_env.exception();
        if (orbix_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.UnknownUserException orbix_unknown = (org.omg.CORBA.UnknownUserException) orbix_exception;
            // Only an AlreadyConnected reply is mapped back into its Java exception type here.
            if (orbix_unknown.except.type().equals(org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.type())) {
                throw org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.extract(orbix_unknown.except);
            }
        }
    }
}
