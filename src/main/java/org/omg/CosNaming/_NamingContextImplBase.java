/*
 * Serves a naming context by looking up the operation name in a static table and dispatching the
 * matching case to the abstract servant methods. invoke first rejects unknown names and prepares a
 * result Any typed tk_void. It adds the in argument n for every operation except new_context,
 * destroy and list. Each case then adds its own arguments through arg, calls params, extracts the
 * values and calls the servant. A UserException from any case is encoded with the matching naming
 * helper and sent as the exception instead of a result.
 */
package org.omg.CosNaming;

import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.ServerRequest;

/**
 * Server-side skeleton for NamingContext. It dispatches the ten operations to the servant's
 * methods and sends the naming exceptions back as such.
 */
public abstract class _NamingContextImplBase extends DynamicImplementation implements NamingContext {
  // Constructor
  public _NamingContextImplBase() {
    super();
  }

  // Type strings for this class and its base interfaces
  private static final String _type_ids[] = {
    "IDL:omg.org/CosNaming/NamingContext:1.0"
  };

  public String[] _ids () {
    return _type_ids.clone();
  }

  // Dispatch table
  private static java.util.Dictionary _methods = new java.util.Hashtable();
  static {
    // These numbers must match the case labels in invoke.
    _methods.put("bind", new java.lang.Integer(0));
    _methods.put("bind_context", new java.lang.Integer(1));
    _methods.put("rebind", new java.lang.Integer(2));
    _methods.put("rebind_context", new java.lang.Integer(3));
    _methods.put("resolve", new java.lang.Integer(4));
    _methods.put("unbind", new java.lang.Integer(5));
    _methods.put("new_context", new java.lang.Integer(6));
    _methods.put("bind_new_context", new java.lang.Integer(7));
    _methods.put("destroy", new java.lang.Integer(8));
    _methods.put("list", new java.lang.Integer(9));
  }

  /** An argument of the given type, added to the list. */
  org.omg.CORBA.Any arg(org.omg.CORBA.NVList $params, String name, org.omg.CORBA.TypeCode type, int mode) {
    // The Any is typed before it joins the list so the ORB can decode or encode it. Callers keep
    // the returned Any to read in values after params, or to fill out values after the call.
    org.omg.CORBA.Any $any = _orb().create_any();
    $any.type(type);
    $params.add_value(name, $any, mode);
    return $any;
  }

  // DSI skeleton
  public void invoke(ServerRequest $req) {
    // operation() gives the requested name; a name missing from the table yields null.
    java.lang.Integer $method = (java.lang.Integer) _methods.get($req.operation());
    if ($method == null) {
      // COMPLETED_MAYBE: whether anything ran is unknown to the caller.
      throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
    }
    org.omg.CORBA.NVList $params = _orb().create_list(0);
    org.omg.CORBA.Any $result = _orb().create_any();
    // A void operation still reports a result Any of kind tk_void.
    $result.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
    int $op = $method.intValue();
    org.omg.CORBA.Any $any_n = null;
    // For example, resolve is case 4, so n is added here and its case only calls params; list is
    // case 9 and skips n.
    if ($op != 6 && $op != 8 && $op != 9) {
      $any_n = arg($params, "n", NameHelper.type(), org.omg.CORBA.ARG_IN.value);
    }
    try {
      switch ($op) {
        case 0:   // bind
        case 2: { // rebind
          // The object is declared with the generic Object interface TypeCode, so a reference of
          // any interface can be bound.
          org.omg.CORBA.Any $any_obj = arg($params, "obj", _orb().create_interface_tc("IDL:omg.org/CORBA/Object:1.0", "Object"), org.omg.CORBA.ARG_IN.value);
          // params is called before result or except, and the arguments are extracted after it.
          $req.params($params);
          // bind and rebind share their argument handling; only the servant method called differs.
          if ($op == 0) this.bind(NameHelper.extract($any_n), $any_obj.extract_Object());
          else this.rebind(NameHelper.extract($any_n), $any_obj.extract_Object());
          break;
        }
        case 1:   // bind_context
        case 3: { // rebind_context
          org.omg.CORBA.Any $any_nc = arg($params, "nc", NamingContextHelper.type(), org.omg.CORBA.ARG_IN.value);
          $req.params($params);
          // The reference is narrowed once, before either bind_context or rebind_context receives
          // it.
          NamingContext nc = NamingContextHelper.narrow($any_nc.extract_Object());
          if ($op == 1) this.bind_context(NameHelper.extract($any_n), nc);
          else this.rebind_context(NameHelper.extract($any_n), nc);
          break;
        }
        case 4: { // resolve
          $req.params($params);
          // Inserting the resolved object replaces the tk_void type set earlier.
          $result.insert_Object(this.resolve(NameHelper.extract($any_n)));
          break;
        }
        case 5: { // unbind
          $req.params($params);
          this.unbind(NameHelper.extract($any_n));
          break;
        }
        case 6: { // new_context
          $req.params($params);
          // Inserting the new context replaces the default tk_void result with the context's
          // reference.
          NamingContextHelper.insert($result, this.new_context());
          break;
        }
        case 7: { // bind_new_context
          $req.params($params);
          NamingContextHelper.insert($result, this.bind_new_context(NameHelper.extract($any_n)));
          break;
        }
        case 8: { // destroy
          $req.params($params);
          this.destroy();
          break;
        }
        // Any number other than 0 to 8 lands here, and the table gives only list such a number
        // (9).
        default: { // list
          org.omg.CORBA.Any $any_how_many = arg($params, "how_many", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong), org.omg.CORBA.ARG_IN.value);
          org.omg.CORBA.Any $any_bl = arg($params, "bl", BindingListHelper.type(), org.omg.CORBA.ARG_OUT.value);
          org.omg.CORBA.Any $any_bi = arg($params, "bi", BindingIteratorHelper.type(), org.omg.CORBA.ARG_OUT.value);
          $req.params($params);
          // The holders receive the servant's out values, which are copied into bl and bi only
          // after list returns.
          BindingListHolder bl = new BindingListHolder();
          BindingIteratorHolder bi = new BindingIteratorHolder();
          this.list($any_how_many.extract_ulong(), bl, bi);
          BindingListHelper.insert($any_bl, bl.value);
          BindingIteratorHelper.insert($any_bi, bi.value);
          break;
        }
      }
    } catch (org.omg.CORBA.UserException $except) {
      org.omg.CORBA.Any $any = _orb().create_any();
      // The first four naming exceptions are tested by type, and every other UserException
      // reaching here is encoded as NotEmpty.
      if ($except instanceof org.omg.CosNaming.NamingContextPackage.NotFound)
        org.omg.CosNaming.NamingContextPackage.NotFoundHelper.insert($any, (org.omg.CosNaming.NamingContextPackage.NotFound) $except);
      else if ($except instanceof org.omg.CosNaming.NamingContextPackage.CannotProceed)
        org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.insert($any, (org.omg.CosNaming.NamingContextPackage.CannotProceed) $except);
      else if ($except instanceof org.omg.CosNaming.NamingContextPackage.InvalidName)
        org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.insert($any, (org.omg.CosNaming.NamingContextPackage.InvalidName) $except);
      else if ($except instanceof org.omg.CosNaming.NamingContextPackage.AlreadyBound)
        org.omg.CosNaming.NamingContextPackage.AlreadyBoundHelper.insert($any, (org.omg.CosNaming.NamingContextPackage.AlreadyBound) $except);
      else
        org.omg.CosNaming.NamingContextPackage.NotEmptyHelper.insert($any, (org.omg.CosNaming.NamingContextPackage.NotEmpty) $except);
      // Only the exception is sent, with no result.
      $req.except($any);
      return;
    }
    // Reached only when the servant returned normally; out arguments were already filled inside
    // their case.
    $req.result($result);
  }
}
