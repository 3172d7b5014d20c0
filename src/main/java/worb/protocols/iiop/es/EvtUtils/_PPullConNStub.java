/*
 * Client-side proxy for PPullConN: each operation builds a dynamic invocation request on the
 * delegate the ORB supplied, adds its arguments, and sends it. After the reply, any declared user
 * exception is turned back into the matching Java exception.
 */
package worb.protocols.iiop.es.EvtUtils;

public class _PPullConNStub extends org.omg.CORBA.portable.ObjectImpl implements worb.protocols.iiop.es.EvtUtils.PPullConN
{
    // Constructor
    public _PPullConNStub(org.omg.CORBA.portable.Delegate delegate) {
        super();
        _set_delegate(delegate);
    }
    private static final String[] _type_ids = {
        "IDL:worb.protocols.iiop.es/EvtUtils/PPullConN:1.0",
        "IDL:worb.protocols.iiop.es/EvtUtils/Notifier:1.0",
        "IDL:omg.org/CosEventChannelAdmin/ProxyPullConsumer:1.0",
        "IDL:omg.org/CosEventComm/PullConsumer:1.0"
    };
    public String[] _ids() { return _type_ids.clone(); }
    // interface operations
    public void available() {
        org.omg.CORBA.Request orbix_request = _request("available");
        orbix_request.invoke();
        return ;
    }
    public void disconnect_pull_consumer() {
        org.omg.CORBA.Request orbix_request = _request("disconnect_pull_consumer");
        orbix_request.invoke();
    }
    public void connect_pull_supplier(org.omg.CosEventComm.PullSupplier pull_supplier) throws org.omg.CosEventChannelAdmin.AlreadyConnected, org.omg.CosEventChannelAdmin.TypeError {
        org.omg.CORBA.Request orbix_request = _request("connect_pull_supplier");
        org.omg.CosEventComm.PullSupplierHelper.insert(orbix_request.add_in_arg(),pull_supplier);
        // Registering both exception TypeCodes before invoke lets the ORB recognise either one in
        // the reply and hand it back wrapped in an UnknownUserException.
        orbix_request.exceptions().add(org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.type());
        orbix_request.exceptions().add(org.omg.CosEventChannelAdmin.TypeErrorHelper.type());
        orbix_request.invoke();
        org.omg.CORBA.Environment orbix_env = orbix_request.env();
        java.lang.Exception orbix_exception = orbix_env.exception();
        // The wrapped Any's TypeCode is compared with each helper's TypeCode to pick which
        // exception to extract and rethrow; for example, an AlreadyConnected reply matches the
        // first test and is thrown as AlreadyConnected.
        if (orbix_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.UnknownUserException orbix_unknown = (org.omg.CORBA.UnknownUserException) orbix_exception;
            if (orbix_unknown.except.type().equals(org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.type())) {
                throw org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.extract(orbix_unknown.except);
            }
            if (orbix_unknown.except.type().equals(org.omg.CosEventChannelAdmin.TypeErrorHelper.type())) {
                throw org.omg.CosEventChannelAdmin.TypeErrorHelper.extract(orbix_unknown.except);
            }
        }
    }
}
