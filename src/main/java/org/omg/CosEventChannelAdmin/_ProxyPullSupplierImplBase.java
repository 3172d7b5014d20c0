/*
 * Server-side base for an event-channel proxy that hands events to a pull consumer. The ORB calls
 * invoke with a ServerRequest, and the operation name is mapped through the static _methods table
 * to a case number. Each case reads its arguments through an NVList, calls one of the four
 * abstract methods a subclass implements, and puts either the result or a user exception back on
 * the request. On every path through a case, params is given before any argument is read, and then
 * exactly one of result or except is set.
 */
package org.omg.CosEventChannelAdmin;

import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.ServerRequest;

public abstract class _ProxyPullSupplierImplBase extends DynamicImplementation implements ProxyPullSupplier {
  // Constructor
  public _ProxyPullSupplierImplBase() {
    super();
  }

  // Type strings for this class and its base interfaces
  private static final String _type_ids[] = {
    "IDL:omg.org/CosEventChannelAdmin/ProxyPullSupplier:1.0",
    "IDL:omg.org/CosEventComm/PullSupplier:1.0"
  };

  /**
   * Returns a copy of _type_ids, so callers never touch the shared static array.
   */
  public String[] _ids () {
    try {
      return _type_ids.clone();
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  // Dispatch table
  private static java.util.Dictionary _methods = new java.util.Hashtable();
  static {
    // Each number is a case label in invoke. For example, "try_pull" maps to 1, which is the
    // branch that fills the has_event out argument.
    _methods.put("pull", new java.lang.Integer(0));
    _methods.put("try_pull", new java.lang.Integer(1));
    _methods.put("disconnect_pull_supplier", new java.lang.Integer(2));
    _methods.put("connect_pull_consumer", new java.lang.Integer(3));
  }

  // DSI skeleton
  public void invoke(ServerRequest $req) {
    switch (((java.lang.Integer) _methods.get($req.op_name())).intValue()) {
      case 0: { // pull
        org.omg.CORBA.NVList $params = _orb().create_list(0);
        // pull takes no arguments, but params is still called with the empty list, because the
        // parameter list must be supplied before result or except is set.
        $req.params($params);

        org.omg.CORBA.Any $result;
        try {
          $result = this.pull();
        } catch (org.omg.CosEventComm.Disconnected $except) {
          org.omg.CORBA.Any $any = _orb().create_any();
          org.omg.CosEventComm.DisconnectedHelper.insert($any, $except);
          $req.except($any);
          break;
        }

        org.omg.CORBA.Any $any = _orb().create_any();
        // The event is itself an Any, so it is wrapped in a second Any of kind any. This matches
        // the tk_any return type the stub sets, and the stub unwraps it with extract_any.
        $any.insert_any($result);
        $req.result($any);
        break;
      }
      case 1: { // try_pull
        org.omg.CORBA.NVList $params = _orb().create_list(0);


        // has_event is the out parameter. The holder collects the subclass's flag, and
        // $has_event_any, typed boolean and added as ARG_OUT, is the slot that is sent back.
        org.omg.CORBA.BooleanHolder has_event = new org.omg.CORBA.BooleanHolder();
        org.omg.CORBA.Any $has_event_any = _orb().create_any();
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

        // The flag is copied into the out Any only after try_pull returns and before result is
        // set. If Disconnected is thrown, this step is skipped.
        $has_event_any.insert_boolean(has_event.value);

        org.omg.CORBA.Any $any = _orb().create_any();
        $any.insert_any($result);
        $req.result($any);
        break;
      }
      case 2: { // disconnect_pull_supplier
        org.omg.CORBA.NVList $params = _orb().create_list(0);
        $req.params($params);

        this.disconnect_pull_supplier();
        org.omg.CORBA.Any $any = _orb().create_any();
        $any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        $req.result($any);
        break;
      }
      case 3: { // connect_pull_consumer
        org.omg.CORBA.NVList $params = _orb().create_list(0);

        org.omg.CORBA.Any $any_pull_consumer = _orb().create_any();
        // The Any is typed with the PullConsumer TypeCode before params is called, so the incoming
        // object reference can be read into it. The extract on the next lines must come after
        // params.
        $any_pull_consumer.type(org.omg.CosEventComm.PullConsumerHelper.type());
        $params.add_value("pull_consumer", $any_pull_consumer, org.omg.CORBA.ARG_IN.value);
        $req.params($params);

        org.omg.CosEventComm.PullConsumer pull_consumer = org.omg.CosEventComm.PullConsumerHelper.extract($any_pull_consumer);
        try {
          this.connect_pull_consumer(pull_consumer);
        } catch (org.omg.CosEventChannelAdmin.AlreadyConnected $except) {
          org.omg.CORBA.Any $any = _orb().create_any();
          org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.insert($any, $except);
          $req.except($any);
          break;
        }

        org.omg.CORBA.Any $any = _orb().create_any();
        $any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        $req.result($any);
        break;
      }
      default:
        throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
    }
  }

  public abstract void connect_pull_consumer (org.omg.CosEventComm.PullConsumer pull_consumer) throws org.omg.CosEventChannelAdmin.AlreadyConnected;
  public abstract org.omg.CORBA.Any pull () throws org.omg.CosEventComm.Disconnected;
  public abstract org.omg.CORBA.Any try_pull (org.omg.CORBA.BooleanHolder has_event) throws org.omg.CosEventComm.Disconnected;
  public abstract void disconnect_pull_supplier ();

  /**
   * Throws ex unchanged, whatever its type. The cast to T is erased, so checked exceptions pass
   * through without wrapping, and the RuntimeException return type lets callers write throw
   * rethrow(ex).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
    throw (T) ex;
  }
}
