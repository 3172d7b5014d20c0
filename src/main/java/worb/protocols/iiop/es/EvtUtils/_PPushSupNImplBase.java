/*
 * Server side of PPushSupN over the dynamic skeleton interface. The ORB calls invoke with each
 * request, which looks up the operation name in a static table, decodes any arguments into Anys,
 * calls the matching abstract method that a subclass supplies, and sets either a void result or a
 * user exception on the request. Each request must have its parameters set before a result or
 * exception is set.
 */
package worb.protocols.iiop.es.EvtUtils;

import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.ServerRequest;

/**
 * DSI skeleton for PPushSupN. It also answers to the PushSupplier, Notifier and ProxyPushSupplier repository ids.
 */
public abstract class _PPushSupNImplBase extends DynamicImplementation implements PPushSupN {
  // Constructor
  public _PPushSupNImplBase() {
    super();
  }

  // Type strings for this class and its base interfaces
  private static final String _type_ids[] = {
    "IDL:worb.protocols.iiop.es/EvtUtils/PPushSupN:1.0",
    "IDL:omg.org/CosEventComm/PushSupplier:1.0",
    "IDL:worb.protocols.iiop.es/EvtUtils/Notifier:1.0",
    "IDL:omg.org/CosEventChannelAdmin/ProxyPushSupplier:1.0"
  };

  /**
   * Returns a copy so callers cannot change the shared id table.
   */
  public String[] _ids () {
    return _type_ids.clone();
  }

  // Dispatch table
  private static java.util.Dictionary _methods = new java.util.Hashtable();
  static {
    // These numbers must match the case labels in invoke.
    _methods.put("available", new java.lang.Integer(0));
    _methods.put("disconnect_push_supplier", new java.lang.Integer(1));
    _methods.put("connect_push_consumer", new java.lang.Integer(2));
  }

  // DSI skeleton
  public void invoke(ServerRequest $req) {
    switch (((java.lang.Integer) _methods.get($req.op_name())).intValue()) {
      case 0: { // available
        // available takes no arguments, but an empty parameter list must still be set before the
        // result.
        $req.params(_orb().create_list(0));
        this.available();
        org.omg.CORBA.Any $any = _orb().create_any();
        // A void operation still reports a result Any of kind tk_void.
        $any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        $req.result($any);
        break;
      }
      case 1: { // disconnect_push_supplier
        $req.params(_orb().create_list(0));
        this.disconnect_push_supplier();
        org.omg.CORBA.Any $any = _orb().create_any();
        // A void operation still reports a result Any of kind tk_void.
        $any.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
        $req.result($any);
        break;
      }
      case 2: { // connect_push_consumer
        // The Any gets the PushConsumer TypeCode before params is called, so the ORB knows how to
        // decode the argument into it; only after params does it hold a value to extract.
        org.omg.CORBA.NVList $params = _orb().create_list(0);
        org.omg.CORBA.Any $any_push_consumer = _orb().create_any();
        $any_push_consumer.type(org.omg.CosEventComm.PushConsumerHelper.type());
        $params.add_value("push_consumer", $any_push_consumer, org.omg.CORBA.ARG_IN.value);
        $req.params($params);
        org.omg.CosEventComm.PushConsumer push_consumer = org.omg.CosEventComm.PushConsumerHelper.extract($any_push_consumer);
        // Each declared user exception is wrapped in an Any by its helper and sent with except;
        // break then skips setting a void result for the same request.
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
   * Implemented by the subclass. invoke calls these after decoding arguments, and a declared
   * exception thrown by connect_push_consumer becomes the reply.
   */
  public abstract void available ();
  public abstract void disconnect_push_supplier ();
  public abstract void connect_push_consumer (org.omg.CosEventComm.PushConsumer push_consumer) throws org.omg.CosEventChannelAdmin.AlreadyConnected, org.omg.CosEventChannelAdmin.TypeError;
}
