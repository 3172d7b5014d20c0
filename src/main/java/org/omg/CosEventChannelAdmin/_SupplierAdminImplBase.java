/*
 * Server-side base for the admin object that hands out consumer proxies. invoke maps the operation
 * name through _methods, calls obtain_push_consumer or obtain_pull_consumer on the subclass, and
 * returns the proxy reference in an Any. Neither operation takes arguments or raises a user
 * exception, so each case sets params with an empty list and then sets the result.
 */
package org.omg.CosEventChannelAdmin;

import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.ServerRequest;

public abstract class _SupplierAdminImplBase extends DynamicImplementation implements SupplierAdmin {
  // Constructor
  public _SupplierAdminImplBase() {
    super();
  }

  // Type strings for this class
  private static final String _type_ids[] = {
    "IDL:omg.org/CosEventChannelAdmin/SupplierAdmin:1.0"
  };

  /**
   * Returns a copy of the type-ID array, which here holds a single ID with no base interface
   * listed.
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
    // Case numbers for invoke: 0 returns a push-consumer proxy and 1 returns a pull-consumer
    // proxy.
    _methods.put("obtain_push_consumer", new java.lang.Integer(0));
    _methods.put("obtain_pull_consumer", new java.lang.Integer(1));
  }

  // DSI skeleton
  public void invoke(ServerRequest $req) {
    switch (((java.lang.Integer) _methods.get($req.op_name())).intValue()) {
      case 0: { // obtain_push_consumer
        org.omg.CORBA.NVList $params = _orb().create_list(0);
        $req.params($params);

        org.omg.CosEventChannelAdmin.ProxyPushConsumer $result = this.obtain_push_consumer();
        org.omg.CORBA.Any $any = _orb().create_any();
        // The helper writes the object reference with the ProxyPushConsumer TypeCode, so the
        // client can read it back as that type.
        org.omg.CosEventChannelAdmin.ProxyPushConsumerHelper.insert($any, $result);
        $req.result($any);
        break;
      }
      case 1: { // obtain_pull_consumer
        org.omg.CORBA.NVList $params = _orb().create_list(0);
        $req.params($params);

        org.omg.CosEventChannelAdmin.ProxyPullConsumer $result = this.obtain_pull_consumer();
        org.omg.CORBA.Any $any = _orb().create_any();
        // The helper stores the reference with the ProxyPullConsumer TypeCode before result is
        // set.
        org.omg.CosEventChannelAdmin.ProxyPullConsumerHelper.insert($any, $result);
        $req.result($any);
        break;
      }
      default:
        throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
    }
  }

  public abstract org.omg.CosEventChannelAdmin.ProxyPushConsumer obtain_push_consumer ();
  public abstract org.omg.CosEventChannelAdmin.ProxyPullConsumer obtain_pull_consumer ();

  private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
    throw (T) ex;
  }
}
