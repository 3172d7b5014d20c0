/*
 * Server-side skeleton for PPullSupN, a pull supplier proxy that also answers the Notifier
 * operation. The ORB passes each request to invoke, which maps the operation name to a case
 * through the static _methods table and unpacks in and out parameters. It then calls the abstract
 * method a subclass provides and writes the result, out values, or a Disconnected or
 * AlreadyConnected exception back into the ServerRequest. pull and try_pull hand back event data
 * as an Any, which is itself wrapped in another Any because the declared return type is any.
 */
package worb.protocols.iiop.es.EvtUtils;

public abstract class _PPullSupNImplBase extends org.omg.CORBA.DynamicImplementation implements worb.protocols.iiop.es.EvtUtils.PPullSupN
{
    // Constructor
    public _PPullSupNImplBase() {
        super();
    }
    private static final String[] _type_ids = {
        "IDL:worb.protocols.iiop.es/EvtUtils/PPullSupN:1.0",
        "IDL:omg.org/CosEventComm/PullSupplier:1.0",
        "IDL:worb.protocols.iiop.es/EvtUtils/Notifier:1.0",
        "IDL:omg.org/CosEventChannelAdmin/ProxyPullSupplier:1.0"
    };
    public String[] _ids() { return _type_ids.clone(); }
    /**
     * Filled once at class load; the five names here correspond to the five labelled cases in
     * invoke.
     */
    private static java.util.Dictionary _methods = new java.util.Hashtable();
    static {
        _methods.put("available",new java.lang.Integer(0));
        _methods.put("pull",new java.lang.Integer(1));
        _methods.put("try_pull",new java.lang.Integer(2));
        _methods.put("disconnect_pull_supplier",new java.lang.Integer(3));
        _methods.put("connect_pull_consumer",new java.lang.Integer(4));
    }
    // DSI skeleton runtime
    public void invoke(org.omg.CORBA.ServerRequest orbix_request) {
        switch (((java.lang.Integer) _methods.get(orbix_request.op_name())).intValue()) {
        case 0: // available
            {
                orbix_request.params(_orb().create_list(0));
                available();
                org.omg.CORBA.Any orbix_return_value = _orb().create_any();
                orbix_return_value.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                orbix_request.result(orbix_return_value);
                break;
            }
        case 1: // pull
            {
                orbix_request.params(_orb().create_list(0));
                org.omg.CORBA.Any orbix_return_value;
                try {
                    orbix_return_value = pull();
                } catch (org.omg.CosEventComm.Disconnected orbix_except) {
                    orbix_return_value = _orb().create_any();
                    org.omg.CosEventComm.DisconnectedHelper.insert(orbix_return_value,orbix_except);
                    orbix_request.except(orbix_return_value);
                    return;
                }
                // pull yields the event as an Any, so the reply Any receives it through
                // insert_any, giving the reply the TypeCode any with the event nested inside.
                org.omg.CORBA.Any orbix_any = _orb().create_any();
                orbix_any.insert_any(orbix_return_value);
                orbix_request.result(orbix_any);
                break;
            }
        case 2: // try_pull
            {
                // has_event is registered as an out parameter of type boolean, and the Any in the
                // list stays referenced here so its value can be filled in after the call.
                org.omg.CORBA.NVList orbix_params = _orb().create_list(0);
                org.omg.CORBA.Any has_event = _orb().create_any();
                has_event.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
                orbix_params.add_value("has_event",has_event,org.omg.CORBA.ARG_OUT.value);
                orbix_request.params(orbix_params);
                // The subclass reports through this holder whether an event was available; its
                // value is copied into the out Any only after try_pull returns normally.
                org.omg.CORBA.BooleanHolder has_event_h = new org.omg.CORBA.BooleanHolder();
                org.omg.CORBA.Any orbix_return_value;
                try {
                    orbix_return_value = try_pull(has_event_h);
                } catch (org.omg.CosEventComm.Disconnected orbix_except) {
                    orbix_return_value = _orb().create_any();
                    org.omg.CosEventComm.DisconnectedHelper.insert(orbix_return_value,orbix_except);
                    orbix_request.except(orbix_return_value);
                    return;
                }
                // Writing into the same Any object that params received is how the out value
                // reaches the reply; on Disconnected, the return above skips this step.
                has_event.insert_boolean(has_event_h.value);
                org.omg.CORBA.Any orbix_any = _orb().create_any();
                orbix_any.insert_any(orbix_return_value);
                orbix_request.result(orbix_any);
                break;
            }
        case 3: // disconnect_pull_supplier
            {
                orbix_request.params(_orb().create_list(0));
                disconnect_pull_supplier();
                org.omg.CORBA.Any orbix_return_value = _orb().create_any();
                orbix_return_value.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
                orbix_request.result(orbix_return_value);
                break;
            }
        case 4: // connect_pull_consumer
            {
                // The Any is typed with the PullConsumer TypeCode so params can unmarshal the
                // incoming reference into it before it is extracted.
                org.omg.CORBA.NVList orbix_params = _orb().create_list(0);
                org.omg.CORBA.Any orbix_any = _orb().create_any();
                orbix_any.type(org.omg.CosEventComm.PullConsumerHelper.type());
                orbix_params.add_value("pull_consumer",orbix_any,org.omg.CORBA.ARG_IN.value);
                orbix_request.params(orbix_params);
                org.omg.CosEventComm.PullConsumer pull_consumer = org.omg.CosEventComm.PullConsumerHelper.extract(orbix_any);
                try {
                    connect_pull_consumer(pull_consumer);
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
    public abstract void connect_pull_consumer(org.omg.CosEventComm.PullConsumer pull_consumer) throws org.omg.CosEventChannelAdmin.AlreadyConnected;
    public abstract org.omg.CORBA.Any pull() throws org.omg.CosEventComm.Disconnected;
    public abstract org.omg.CORBA.Any try_pull(org.omg.CORBA.BooleanHolder has_event) throws org.omg.CosEventComm.Disconnected;
    public abstract void disconnect_pull_supplier();
}
