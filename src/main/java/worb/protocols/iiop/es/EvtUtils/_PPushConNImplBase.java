/*
 * Server-side skeleton for PPushConN, a push consumer proxy that also answers the Notifier
 * operation. invoke looks up the operation name in the static _methods table, reads the arguments
 * the ORB delivers, and calls the abstract method a subclass provides. It then writes back a void
 * result or a declared user exception. push receives event data as an Any nested inside the
 * argument Any.
 */
package worb.protocols.iiop.es.EvtUtils;

public abstract class _PPushConNImplBase extends org.omg.CORBA.DynamicImplementation implements worb.protocols.iiop.es.EvtUtils.PPushConN
{
    // Constructor
    public _PPushConNImplBase() {
        super();
    }
    private static final String[] _type_ids = {
        "IDL:worb.protocols.iiop.es/EvtUtils/PPushConN:1.0",
        "IDL:omg.org/CosEventComm/PushConsumer:1.0",
        "IDL:worb.protocols.iiop.es/EvtUtils/Notifier:1.0",
        "IDL:omg.org/CosEventChannelAdmin/ProxyPushConsumer:1.0"
    };
    public String[] _ids() { return _type_ids.clone(); }
    /**
     * Four operation names map to the four labelled cases in invoke; the table is shared by all
     * instances and filled when the class loads.
     */
    private static java.util.Dictionary _methods = new java.util.Hashtable();
    static {
        _methods.put("available",new java.lang.Integer(0));
        _methods.put("push",new java.lang.Integer(1));
        _methods.put("disconnect_push_consumer",new java.lang.Integer(2));
        _methods.put("connect_push_supplier",new java.lang.Integer(3));
    }
    // DSI skeleton runtime
    public void invoke(org.omg.CORBA.ServerRequest orbix_request) {
        switch (((java.lang.Integer) _methods.get(orbix_request.op_name())).intValue()) {
        case 0: // available
            {
                // The empty argument list is still passed to params before result, keeping the
                // dynamic skeleton order of argument handling first and reply second.
                orbix_request.params(_orb().create_list(0));
                available();
                org.omg.CORBA.Any orbix_return_value = _orb().create_any();
                orbix_return_value.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                orbix_request.result(orbix_return_value);
                break;
            }
        case 1: // push
            {
                // data is declared as an in parameter of type any, so after params it holds an Any
                // whose content is the pushed event.
                org.omg.CORBA.NVList orbix_params = _orb().create_list(0);
                org.omg.CORBA.Any data = _orb().create_any();
                data.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_any));
                orbix_params.add_value("data",data,org.omg.CORBA.ARG_IN.value);
                orbix_request.params(orbix_params);
                // extract_any unwraps the nested event Any, which is what push receives; for
                // example, a pushed long arrives as an Any holding that long, not as the outer
                // any-typed wrapper.
                org.omg.CORBA.Any data_h = data.extract_any();
                try {
                    push(data_h);
                } catch (org.omg.CosEventComm.Disconnected orbix_except) {
                    org.omg.CORBA.Any orbix_return_value = _orb().create_any();
                    org.omg.CosEventComm.DisconnectedHelper.insert(orbix_return_value,orbix_except);
                    orbix_request.except(orbix_return_value);
                    return;
                }
                org.omg.CORBA.Any orbix_return_value = _orb().create_any();
                orbix_return_value.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                orbix_request.result(orbix_return_value);
                break;
            }
        case 2: // disconnect_push_consumer
            {
                orbix_request.params(_orb().create_list(0));
                disconnect_push_consumer();
                org.omg.CORBA.Any orbix_return_value = _orb().create_any();
                orbix_return_value.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                orbix_request.result(orbix_return_value);
                break;
            }
        case 3: // connect_push_supplier
            {
                // The supplier Any is typed with the PushSupplier TypeCode before params, so the
                // incoming object reference can be unmarshalled into it and then extracted.
                org.omg.CORBA.NVList orbix_params = _orb().create_list(0);
                org.omg.CORBA.Any orbix_any = _orb().create_any();
                orbix_any.type(org.omg.CosEventComm.PushSupplierHelper.type());
                orbix_params.add_value("push_supplier",orbix_any,org.omg.CORBA.ARG_IN.value);
                orbix_request.params(orbix_params);
                org.omg.CosEventComm.PushSupplier push_supplier = org.omg.CosEventComm.PushSupplierHelper.extract(orbix_any);
                try {
                    connect_push_supplier(push_supplier);
                } catch (org.omg.CosEventChannelAdmin.AlreadyConnected orbix_except) {
                    org.omg.CORBA.Any orbix_return_value = _orb().create_any();
                    org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.insert(orbix_return_value,orbix_except);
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
    public abstract void connect_push_supplier(org.omg.CosEventComm.PushSupplier push_supplier) throws org.omg.CosEventChannelAdmin.AlreadyConnected;
    public abstract void push(org.omg.CORBA.Any data) throws org.omg.CosEventComm.Disconnected;
    public abstract void disconnect_push_consumer();
}
