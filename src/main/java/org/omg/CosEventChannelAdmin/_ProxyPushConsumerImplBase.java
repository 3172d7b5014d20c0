/*
 * Server-side base for a proxy that receives events pushed by a supplier. invoke maps the
 * operation name through _methods to a case and reads the arguments into an NVList. It then calls
 * one of the three abstract methods (push, connect_push_supplier or disconnect_push_consumer) and
 * writes back either a void result or a user exception.
 */
package org.omg.CosEventChannelAdmin;

import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.ServerRequest;

public abstract class _ProxyPushConsumerImplBase extends DynamicImplementation implements ProxyPushConsumer {
  // Constructor
  public _ProxyPushConsumerImplBase() {
    super();
  }

  // Type strings for this class and its base interfaces
  private static final String _type_ids[] = {
    "IDL:omg.org/CosEventChannelAdmin/ProxyPushConsumer:1.0",
    "IDL:omg.org/CosEventComm/PushConsumer:1.0"
  };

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
    // These numbers are the case labels in invoke. A new operation needs both an entry here and a
    // matching case.
    _methods.put("push", new java.lang.Integer(0));
    _methods.put("disconnect_push_consumer", new java.lang.Integer(1));
    _methods.put("connect_push_supplier", new java.lang.Integer(2));
  }

  // DSI skeleton
  public void invoke(ServerRequest $req) {
    switch (((java.lang.Integer) _methods.get($req.op_name())).intValue()) {
      case 0: { // push
        org.omg.CORBA.NVList $params = _orb().create_list(0);

        org.omg.CORBA.Any $any_data = _orb().create_any();
        // The data slot is typed any before params is called, so the pushed event is read into it.
        // extract_any then removes the outer wrapping that the stub's insert_any added.
        $any_data.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_any));
        $params.add_value("data", $any_data, org.omg.CORBA.ARG_IN.value);
        $req.params($params);

        org.omg.CORBA.Any data = $any_data.extract_any();
        try {
          this.push(data);
        } catch (org.omg.CosEventComm.Disconnected $except) {
          org.omg.CORBA.Any $any = _orb().create_any();
          org.omg.CosEventComm.DisconnectedHelper.insert($any, $except);
          $req.except($any);
          break;
        }

        org.omg.CORBA.Any $any = _orb().create_any();
        $any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        $req.result($any);
        break;
      }
      case 1: { // disconnect_push_consumer
        org.omg.CORBA.NVList $params = _orb().create_list(0);
        $req.params($params);

        this.disconnect_push_consumer();
        org.omg.CORBA.Any $any = _orb().create_any();
        $any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        $req.result($any);
        break;
      }
      case 2: { // connect_push_supplier
        org.omg.CORBA.NVList $params = _orb().create_list(0);

        org.omg.CORBA.Any $any_push_supplier = _orb().create_any();
        // Typing the slot with the PushSupplier TypeCode lets an object reference be read into it,
        // which the helper then extracts as a PushSupplier.
        $any_push_supplier.type(org.omg.CosEventComm.PushSupplierHelper.type());
        $params.add_value("push_supplier", $any_push_supplier, org.omg.CORBA.ARG_IN.value);
        $req.params($params);

        org.omg.CosEventComm.PushSupplier push_supplier = org.omg.CosEventComm.PushSupplierHelper.extract($any_push_supplier);
        try {
          this.connect_push_supplier(push_supplier);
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

  public abstract void connect_push_supplier (org.omg.CosEventComm.PushSupplier push_supplier) throws org.omg.CosEventChannelAdmin.AlreadyConnected;
  public abstract void push (org.omg.CORBA.Any data) throws org.omg.CosEventComm.Disconnected;
  public abstract void disconnect_push_consumer ();

  /**
   * Rethrows ex unchanged, checked or not, through an erased cast to T.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
    throw (T) ex;
  }
}
