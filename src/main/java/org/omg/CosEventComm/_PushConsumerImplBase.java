/*
 * Dispatches incoming push and disconnect_push_consumer requests to a subclass. For push it
 * declares one in parameter typed tk_any and hands it to params so the ORB fills it from the
 * request. It then unwraps the event and calls push. A Disconnected from the servant is sent back
 * as the reply's exception; otherwise an empty tk_void result is returned.
 */
package org.omg.CosEventComm;

import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.ServerRequest;

/**
 * Server-side skeleton for a PushConsumer: a client extends it to receive the events a channel pushes.
 */
public abstract class _PushConsumerImplBase extends DynamicImplementation implements PushConsumer {
  // Constructor
  public _PushConsumerImplBase() {
    super();
  }

  // Type strings for this class and its base interfaces
  private static final String _type_ids[] = {
    "IDL:omg.org/CosEventComm/PushConsumer:1.0"
  };

  public String[] _ids () {
    return _type_ids.clone();
  }

  // Dispatch table
  private static java.util.Dictionary _methods = new java.util.Hashtable();
  static {
    // These numbers must match the case labels in invoke.
    _methods.put("push", new java.lang.Integer(0));
    _methods.put("disconnect_push_consumer", new java.lang.Integer(1));
  }

  // DSI skeleton
  public void invoke(ServerRequest $req) {
    switch (((java.lang.Integer) _methods.get($req.op_name())).intValue()) {
      case 0: { // push
        org.omg.CORBA.NVList $params = _orb().create_list(0);
        org.omg.CORBA.Any $any_data = _orb().create_any();
        // Typed as tk_any so the ORB decodes the incoming event as an Any. extract_any below then
        // yields the event itself.
        $any_data.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_any));
        $params.add_value("data", $any_data, org.omg.CORBA.ARG_IN.value);
        // The argument Any is read only after this call, because params is where the ORB fills
        // $any_data from the request.
        $req.params($params);
        org.omg.CORBA.Any data = $any_data.extract_any();
        try {
          this.push(data);
        } catch (org.omg.CosEventComm.Disconnected $except) {
          org.omg.CORBA.Any $any = _orb().create_any();
          org.omg.CosEventComm.DisconnectedHelper.insert($any, $except);
          $req.except($any);
          // Skips the void result; the reply carries the exception instead.
          break;
        }
        org.omg.CORBA.Any $any = _orb().create_any();
        // A void operation still reports a result Any of kind tk_void.
        $any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        $req.result($any);
        break;
      }
      case 1: { // disconnect_push_consumer
        $req.params(_orb().create_list(0));
        // disconnect_push_consumer declares no user exception, so no catch wraps it.
        this.disconnect_push_consumer();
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
   * Receives the already-unwrapped event; throwing Disconnected sends that exception back to the
   * caller.
   */
  public abstract void push (org.omg.CORBA.Any data) throws org.omg.CosEventComm.Disconnected;
  public abstract void disconnect_push_consumer ();
}
