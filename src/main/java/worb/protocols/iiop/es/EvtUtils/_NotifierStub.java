/*
 * Client-side proxy for Notifier: the ORB supplies the delegate, and available builds a dynamic
 * request named after the operation and sends it with no arguments and no result.
 */
package worb.protocols.iiop.es.EvtUtils;

public class _NotifierStub extends org.omg.CORBA.portable.ObjectImpl implements worb.protocols.iiop.es.EvtUtils.Notifier
{
    // Constructor
    public _NotifierStub(org.omg.CORBA.portable.Delegate delegate) {
        super();
        _set_delegate(delegate);
    }
    private static final String[] _type_ids = {
        "IDL:worb.protocols.iiop.es/EvtUtils/Notifier:1.0"
    };
    public String[] _ids() { return _type_ids.clone(); }
    // interface operations
    public void available() {
        org.omg.CORBA.Request orbix_request = _request("available");
        orbix_request.invoke();
        return ;
    }
}
