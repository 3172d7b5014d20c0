/*
 * Turns incoming pull, try_pull and disconnect_pull_supplier requests into calls on the abstract
 * methods a subclass provides. invoke looks the operation name up in the static table to get a
 * case number. It then declares the parameter list with params, calls the servant, and answers
 * with either result or except. A Disconnected thrown by pull or try_pull becomes the reply's
 * exception, and no result is set.
 */
package org.omg.CosEventComm;

import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.ServerRequest;

/**
 * Server-side skeleton for a PullSupplier: a client extends it to have a channel pull its events.
 */
public abstract class _PullSupplierImplBase extends DynamicImplementation implements PullSupplier {
  // Constructor
  public _PullSupplierImplBase() {
    super();
  }

  // Type strings for this class and its base interfaces
  private static final String _type_ids[] = {
    "IDL:omg.org/CosEventComm/PullSupplier:1.0"
  };

  public String[] _ids () {
    return _type_ids.clone();
  }

  // Dispatch table
  private static java.util.Dictionary _methods = new java.util.Hashtable();
  static {
    // These numbers must match the case labels in invoke.
    _methods.put("pull", new java.lang.Integer(0));
    _methods.put("try_pull", new java.lang.Integer(1));
    _methods.put("disconnect_pull_supplier", new java.lang.Integer(2));
  }

  // DSI skeleton
  public void invoke(ServerRequest $req) {
    switch (((java.lang.Integer) _methods.get($req.op_name())).intValue()) {
      case 0: { // pull
        // pull has no arguments, but the empty list is still declared before the reply is built.
        $req.params(_orb().create_list(0));
        org.omg.CORBA.Any $result;
        try {
          $result = this.pull();
        } catch (org.omg.CosEventComm.Disconnected $except) {
          org.omg.CORBA.Any $any = _orb().create_any();
          org.omg.CosEventComm.DisconnectedHelper.insert($any, $except);
          $req.except($any);
          // Leaves the switch so no result follows the exception; a reply carries one or the
          // other.
          break;
        }
        org.omg.CORBA.Any $any = _orb().create_any();
        // The servant's Any is wrapped inside another Any, matching the tk_any return type.
        $any.insert_any($result);
        $req.result($any);
        break;
      }
      case 1: { // try_pull
        org.omg.CORBA.NVList $params = _orb().create_list(0);
        // The servant fills this holder, and its value is copied into the out argument only after
        // try_pull returns normally.
        org.omg.CORBA.BooleanHolder has_event = new org.omg.CORBA.BooleanHolder();
        org.omg.CORBA.Any $has_event_any = _orb().create_any();
        // Typing the out Any as boolean tells the ORB how to marshal has_event in the reply.
        $has_event_any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        $params.add_value("has_event", $has_event_any, org.omg.CORBA.ARG_OUT.value);
        $req.params($params);
        org.omg.CORBA.Any $result;
        try {
          $result = this.try_pull(has_event);
        } catch (org.omg.CosEventComm.Disconnected $except) {
          org.omg.CORBA.Any $any = _orb().create_any();
          org.omg.CosEventComm.DisconnectedHelper.insert($any, $except);
          $req.except($any);
          break;
        }
        // Runs only on normal return, so on Disconnected the out argument is never written.
        $has_event_any.insert_boolean(has_event.value);
        org.omg.CORBA.Any $any = _orb().create_any();
        // As with pull, the returned event is nested inside a tk_any result.
        $any.insert_any($result);
        $req.result($any);
        break;
      }
      case 2: { // disconnect_pull_supplier
        $req.params(_orb().create_list(0));
        // disconnect_pull_supplier declares no user exception, so nothing here catches one.
        this.disconnect_pull_supplier();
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

  public abstract org.omg.CORBA.Any pull () throws org.omg.CosEventComm.Disconnected;
  /**
   * The implementation sets has_event.value; the skeleton copies it to the out argument
   * afterwards.
   */
  public abstract org.omg.CORBA.Any try_pull (org.omg.CORBA.BooleanHolder has_event) throws org.omg.CosEventComm.Disconnected;
  public abstract void disconnect_pull_supplier ();
}
