/*
 * Client-side stub that forwards TypedPushConsumer operations to a remote object through the
 * delegate set in its constructor, so a delegate is needed before any call. Each method builds a
 * dynamic invocation Request named after the operation, adds arguments, a return type or expected
 * exceptions, invokes it, and then reads the result or rethrows a declared user exception.
 */
package org.omg.CosTypedEventComm;

import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CosEventComm.Disconnected;
import org.omg.CosEventComm.DisconnectedHelper;

public class _TypedPushConsumerStub extends ObjectImpl implements TypedPushConsumer {
    private static final String[] _type_ids =
    {"IDL:omg.org/CosTypedEventComm/TypedPushConsumer:1.0", "IDL:omg.org/CosEventComm/PushConsumer:1.0"};

    public _TypedPushConsumerStub(Delegate delegate) {
	_set_delegate(delegate);
    }
    /**
     * Returns a copy, so callers cannot alter the type ids that all stubs share.
     */
    public String[]	_ids() { return _type_ids.clone(); }
    public void disconnect_push_consumer() {
	org.omg.CORBA.Request r=_request("disconnect_push_consumer");
	r.invoke();
    }
    public org.omg.CORBA.Object get_typed_consumer() {
	org.omg.CORBA.Request r=_request("get_typed_consumer");
	// Uses the no-argument ORB singleton only to get the object-reference type code, so the reply
	// is decoded as an object reference.
	r.set_return_type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_objref));
	r.invoke();
	return r.return_value().extract_Object();
    }
    public void push(org.omg.CORBA.Any a1) throws Disconnected {
	org.omg.CORBA.Request r=_request("push");
	r.add_in_arg().insert_any(a1);
	r.exceptions().add(DisconnectedHelper.type());
	r.invoke();
	// A declared user exception arrives wrapped in UnknownUserException; its type code is compared
	// with Disconnected's before extracting it and rethrowing.
	java.lang.Exception exc=r.env().exception();
	if(exc instanceof org.omg.CORBA.UnknownUserException) {
	    org.omg.CORBA.UnknownUserException u= (org.omg.CORBA.UnknownUserException) exc;
	    if(u.except.type().equals(DisconnectedHelper.type())) {
		throw(DisconnectedHelper.extract(u.except));
	    }
	}
    }

}
