/*
 * Server-side skeleton for the Notifier interface: the ORB passes each incoming request to invoke,
 * which looks the operation name up in _methods, runs the matching abstract method that a subclass
 * supplies, and writes a void result back into the request.
 */
package worb.protocols.iiop.es.EvtUtils;

public abstract class _NotifierImplBase extends org.omg.CORBA.DynamicImplementation implements worb.protocols.iiop.es.EvtUtils.Notifier
{
    // Constructor
    public _NotifierImplBase() {
        super();
    }
    private static final String[] _type_ids = {
        "IDL:worb.protocols.iiop.es/EvtUtils/Notifier:1.0"
    };
    /**
     * Returns a copy of the repository ids this servant answers to, so a caller cannot alter the
     * shared static array.
     */
    public String[] _ids() { return _type_ids.clone(); }
    private static java.util.Dictionary _methods = new java.util.Hashtable();
    static {
        _methods.put("available",new java.lang.Integer(0));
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
        default: throw new org.omg.CORBA.BAD_OPERATION(0,org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }
    }
    // interface operations
    public abstract void available();
}
