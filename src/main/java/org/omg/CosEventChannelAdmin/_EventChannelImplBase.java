/*
 * Receives EventChannel calls through the dynamic skeleton interface. invoke looks up the
 * operation name in _methods to get 0, 1 or 2, and the switch runs the abstract method that a
 * subclass provides. The two admin getters wrap their reference in an Any through the matching
 * helper, and destroy answers with a void Any. For example, a request named for_suppliers maps to
 * 1, and its case ends in SupplierAdminHelper.insert.
 */
package org.omg.CosEventChannelAdmin;

import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.ServerRequest;

/**
 * Server-side skeleton for EventChannel: the two admins and destroy.
 */
public abstract class _EventChannelImplBase extends DynamicImplementation implements EventChannel {
  // Constructor
  public _EventChannelImplBase() {
    super();
  }

  // Type strings for this class and its base interfaces
  private static final String _type_ids[] = {
    "IDL:omg.org/CosEventChannelAdmin/EventChannel:1.0"
  };

  public String[] _ids () {
    // Returns a copy so that the static array stays unchanged.
    return _type_ids.clone();
  }

  // Dispatch table
  private static java.util.Dictionary _methods = new java.util.Hashtable();
  static {
    // These numbers must match the case labels in invoke.
    _methods.put("for_consumers", new java.lang.Integer(0));
    _methods.put("for_suppliers", new java.lang.Integer(1));
    _methods.put("destroy", new java.lang.Integer(2));
  }

  // DSI skeleton
  public void invoke(ServerRequest $req) {
    switch (((java.lang.Integer) _methods.get($req.op_name())).intValue()) {
      case 0: { // for_consumers
        // None of these operations takes arguments, so each case passes an empty list; params has
        // to be called before result.
        $req.params(_orb().create_list(0));
        org.omg.CosEventChannelAdmin.ConsumerAdmin $result = this.for_consumers();
        org.omg.CORBA.Any $any = _orb().create_any();
        // The result is sent as an object reference through its helper.
        org.omg.CosEventChannelAdmin.ConsumerAdminHelper.insert($any, $result);
        $req.result($any);
        break;
      }
      case 1: { // for_suppliers
        $req.params(_orb().create_list(0));
        org.omg.CosEventChannelAdmin.SupplierAdmin $result = this.for_suppliers();
        org.omg.CORBA.Any $any = _orb().create_any();
        // The result is sent as an object reference through its helper.
        org.omg.CosEventChannelAdmin.SupplierAdminHelper.insert($any, $result);
        $req.result($any);
        break;
      }
      case 2: { // destroy
        $req.params(_orb().create_list(0));
        // destroy runs before any result is set, so if it throws, the exception leaves invoke with
        // no result in place.
        this.destroy();
        org.omg.CORBA.Any $any = _orb().create_any();
        // A void operation still reports a result Any of kind tk_void.
        $any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        $req.result($any);
        break;
      }
      default:
        // COMPLETED_MAYBE: whether anything ran is unknown to the caller.
        throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
    }
  }

  /**
   * Implemented by the servant; invoke calls each of these with no arguments.
   */
  public abstract org.omg.CosEventChannelAdmin.ConsumerAdmin for_consumers ();
  public abstract org.omg.CosEventChannelAdmin.SupplierAdmin for_suppliers ();
  public abstract void destroy ();
}
