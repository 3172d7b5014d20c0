/*
 * Server-side skeleton for PPullConN, a pull consumer proxy that also answers the Notifier
 * operation. invoke turns the operation name into a case number through the static _methods table,
 * reads any arguments from the request, and calls the abstract method a subclass implements. It
 * then reports either a void result or a declared user exception back through the ServerRequest.
 * The shared table is filled once when the class loads, so each number in it must match a switch
 * label.
 */
package worb.protocols.iiop.es.EvtUtils;

public abstract class _PPullConNImplBase extends org.omg.CORBA.DynamicImplementation implements worb.protocols.iiop.es.EvtUtils.PPullConN
{
    // Constructor
    public _PPullConNImplBase() {
        super();
    }
    /**
     * Repository ids this servant claims, most-derived first and then the interfaces it inherits;
     * the stub holds the same list.
     */
    private static final String[] _type_ids = {
        "IDL:worb.protocols.iiop.es/EvtUtils/PPullConN:1.0",
        "IDL:worb.protocols.iiop.es/EvtUtils/Notifier:1.0",
        "IDL:omg.org/CosEventChannelAdmin/ProxyPullConsumer:1.0",
        "IDL:omg.org/CosEventComm/PullConsumer:1.0"
    };
    public String[] _ids() { return _type_ids.clone(); }
    private static java.util.Dictionary _methods = new java.util.Hashtable();
    static {
        _methods.put("available",new java.lang.Integer(0));
        _methods.put("disconnect_pull_consumer",new java.lang.Integer(1));
        _methods.put("connect_pull_supplier",new java.lang.Integer(2));
    }
    // DSI skeleton runtime
    public void invoke(org.omg.CORBA.ServerRequest orbix_request) {
        switch (((java.lang.Integer) _methods.get(orbix_request.op_name())).intValue()) {
        case 0: // available
            {
                // The argument list is handed to params before result is set, even when it is
                // empty, following the dynamic skeleton call order.
                orbix_request.params(_orb().create_list(0));
                available();
                org.omg.CORBA.Any orbix_return_value = _orb().create_any();
                orbix_return_value.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                orbix_request.result(orbix_return_value);
                break;
            }
        case 1: // disconnect_pull_consumer
            {
                orbix_request.params(_orb().create_list(0));
                disconnect_pull_consumer();
                org.omg.CORBA.Any orbix_return_value = _orb().create_any();
                orbix_return_value.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                orbix_request.result(orbix_return_value);
                break;
            }
        case 2: // connect_pull_supplier
            {
                // The Any is typed with the PullSupplier TypeCode before params, so the ORB knows
                // how to unmarshal the incoming object reference into it; only after params does
                // it hold a value to extract.
                org.omg.CORBA.NVList orbix_params = _orb().create_list(0);
                org.omg.CORBA.Any orbix_any = _orb().create_any();
                orbix_any.type(org.omg.CosEventComm.PullSupplierHelper.type());
                orbix_params.add_value("pull_supplier",orbix_any,org.omg.CORBA.ARG_IN.value);
                orbix_request.params(orbix_params);
                org.omg.CosEventComm.PullSupplier pull_supplier = org.omg.CosEventComm.PullSupplierHelper.extract(orbix_any);
                try {
                    connect_pull_supplier(pull_supplier);
                } catch (org.omg.CosEventChannelAdmin.AlreadyConnected orbix_except) {
                    org.omg.CORBA.Any orbix_return_value = _orb().create_any();
                    org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.insert(orbix_return_value,orbix_except);
                    orbix_request.except(orbix_return_value);
                    return;
                } catch (org.omg.CosEventChannelAdmin.TypeError orbix_except) {
                    org.omg.CORBA.Any orbix_return_value = _orb().create_any();
                    org.omg.CosEventChannelAdmin.TypeErrorHelper.insert(orbix_return_value,orbix_except);
                    orbix_request.except(orbix_return_value);
                    return;
                }
                org.omg.CORBA.Any orbix_return_value = _orb().create_any();
                orbix_return_value.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                orbix_request.result(orbix_return_value);
                break;
            }
        default: throw new org.omg.CORBA.BAD_OPERATION(0,org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }
    }
    // interface operations
    public abstract void available();
    public abstract void disconnect_pull_consumer();
    public abstract void connect_pull_supplier(org.omg.CosEventComm.PullSupplier pull_supplier) throws org.omg.CosEventChannelAdmin.AlreadyConnected, org.omg.CosEventChannelAdmin.TypeError;
}
