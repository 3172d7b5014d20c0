/*
 * Server-side base for a proxy that pushes events to a consumer. invoke maps the operation name
 * through _methods to case 0 or 1, calls the abstract disconnect_push_supplier or
 * connect_push_consumer, and puts a void result or a user exception on the request.
 * connect_push_consumer can raise two user exceptions, AlreadyConnected and TypeError. Each is
 * caught separately and packed with its own helper.
 */
package org.omg.CosEventChannelAdmin;

import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.ServerRequest;

public abstract class _ProxyPushSupplierImplBase extends DynamicImplementation implements ProxyPushSupplier {
  // Constructor
  public _ProxyPushSupplierImplBase() {
    super();
  }

  // Type strings for this class and its base interfaces
  private static final String _type_ids[] = {
    "IDL:omg.org/CosEventChannelAdmin/ProxyPushSupplier:1.0",
    "IDL:omg.org/CosEventComm/PushSupplier:1.0"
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
    // Case numbers used by invoke. These two operations are the only ones this servant dispatches.
    _methods.put("disconnect_push_supplier", new java.lang.Integer(0));
    _methods.put("connect_push_consumer", new java.lang.Integer(1));
  }

  // DSI skeleton
  public void invoke(ServerRequest $req) {
    switch (((java.lang.Integer) _methods.get($req.op_name())).intValue()) {
      case 0: { // disconnect_push_supplier
        org.omg.CORBA.NVList $params = _orb().create_list(0);
        // The empty list is still handed to params, which must come before result is set.
        $req.params($params);

        this.disconnect_push_supplier();
        org.omg.CORBA.Any $any = _orb().create_any();
        $any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        $req.result($any);
        break;
      }
      case 1: { // connect_push_consumer
        org.omg.CORBA.NVList $params = _orb().create_list(0);

        org.omg.CORBA.Any $any_push_consumer = _orb().create_any();
        $any_push_consumer.type(org.omg.CosEventComm.PushConsumerHelper.type());
        $params.add_value("push_consumer", $any_push_consumer, org.omg.CORBA.ARG_IN.value);
        $req.params($params);

        // The reference is read only after params has filled the typed Any with the value sent by
        // the client.
        org.omg.CosEventComm.PushConsumer push_consumer = org.omg.CosEventComm.PushConsumerHelper.extract($any_push_consumer);
        try {
          this.connect_push_consumer(push_consumer);
        } catch (org.omg.CosEventChannelAdmin.AlreadyConnected $except) {
          org.omg.CORBA.Any $any = _orb().create_any();
          org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.insert($any, $except);
          $req.except($any);
          break;
        } catch (org.omg.CosEventChannelAdmin.TypeError $except) {
          org.omg.CORBA.Any $any = _orb().create_any();
          org.omg.CosEventChannelAdmin.TypeErrorHelper.insert($any, $except);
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

  public abstract void connect_push_consumer (org.omg.CosEventComm.PushConsumer push_consumer) throws org.omg.CosEventChannelAdmin.AlreadyConnected, org.omg.CosEventChannelAdmin.TypeError;
  public abstract void disconnect_push_supplier ();

  /**
   * Rethrows ex unchanged through an erased cast to T.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
    throw (T) ex;
  }
}
