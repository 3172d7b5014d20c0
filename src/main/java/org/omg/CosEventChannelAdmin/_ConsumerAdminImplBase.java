/*
 * Receives ConsumerAdmin calls through the dynamic skeleton interface. The ORB calls invoke with a
 * ServerRequest, and the operation name is looked up in _methods to get a number. The matching
 * case declares an empty argument list, calls the abstract method that a subclass implements, and
 * places the returned proxy reference in an Any as the result. For example, obtain_pull_supplier
 * maps to 1, runs obtain_pull_supplier() and ends with ProxyPullSupplierHelper.insert.
 */
package org.omg.CosEventChannelAdmin;

import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.ServerRequest;

/**
 * Server-side skeleton for ConsumerAdmin. It hands out proxy suppliers, the mirror of _SupplierAdminImplBase.
 */
public abstract class _ConsumerAdminImplBase extends DynamicImplementation implements ConsumerAdmin {
  // Constructor
  public _ConsumerAdminImplBase() {
    super();
  }

  // Type strings for this class and its base interfaces
  private static final String _type_ids[] = {
    "IDL:omg.org/CosEventChannelAdmin/ConsumerAdmin:1.0"
  };

  /**
   * Returns a copy so that callers cannot change the shared static array of ids.
   */
  public String[] _ids () {
    return _type_ids.clone();
  }

  // Dispatch table
  private static java.util.Dictionary _methods = new java.util.Hashtable();
  static {
    // These numbers must match the case labels in invoke.
    _methods.put("obtain_push_supplier", new java.lang.Integer(0));
    _methods.put("obtain_pull_supplier", new java.lang.Integer(1));
  }

  // DSI skeleton
  public void invoke(ServerRequest $req) {
    switch (((java.lang.Integer) _methods.get($req.op_name())).intValue()) {
      case 0: { // obtain_push_supplier
        // params has to be called before result, even for an operation with no arguments; the
        // empty NVList tells the ORB that there is nothing to read.
        $req.params(_orb().create_list(0));
        org.omg.CosEventChannelAdmin.ProxyPushSupplier $result = this.obtain_push_supplier();
        org.omg.CORBA.Any $any = _orb().create_any();
        // The result is sent as an object reference through its helper.
        org.omg.CosEventChannelAdmin.ProxyPushSupplierHelper.insert($any, $result);
        $req.result($any);
        break;
      }
      case 1: { // obtain_pull_supplier
        $req.params(_orb().create_list(0));
        org.omg.CosEventChannelAdmin.ProxyPullSupplier $result = this.obtain_pull_supplier();
        org.omg.CORBA.Any $any = _orb().create_any();
        // The result is sent as an object reference through its helper.
        org.omg.CosEventChannelAdmin.ProxyPullSupplierHelper.insert($any, $result);
        $req.result($any);
        break;
      }
      default:
        // COMPLETED_MAYBE: whether anything ran is unknown to the caller.
        throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
    }
  }

  /**
   * A subclass supplies the proxy suppliers; invoke only wraps whatever these methods return.
   */
  public abstract org.omg.CosEventChannelAdmin.ProxyPushSupplier obtain_push_supplier ();
  public abstract org.omg.CosEventChannelAdmin.ProxyPullSupplier obtain_pull_supplier ();
}
