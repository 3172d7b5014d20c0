/*
 * Dispatches next_one, next_n and destroy to a subclass by comparing the operation name. Each
 * branch declares its parameters, calls params, invokes the servant and fills the out arguments.
 * One shared result Any carries the boolean answer of next_one or next_n, or a tk_void for
 * destroy, and is set once after the branch.
 */
package org.omg.CosNaming;

import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.ServerRequest;

/**
 * Server-side skeleton for BindingIterator: next_one, next_n and destroy.
 */
public abstract class _BindingIteratorImplBase extends DynamicImplementation implements BindingIterator {
  // Constructor
  public _BindingIteratorImplBase() {
    super();
  }

  // Type strings for this class and its base interfaces
  private static final String _type_ids[] = {
    "IDL:omg.org/CosNaming/BindingIterator:1.0"
  };

  public String[] _ids () {
    return _type_ids.clone();
  }

  // DSI skeleton
  public void invoke(ServerRequest $req) {
    org.omg.CORBA.NVList $params = _orb().create_list(0);
    // Shared by all branches and sent once at the end, so every branch has to leave it typed.
    org.omg.CORBA.Any $result = _orb().create_any();
    String $op = $req.operation();
    if ($op.equals("next_one")) {
      org.omg.CORBA.Any $any_b = _orb().create_any();
      $any_b.type(BindingHelper.type());
      $params.add_value("b", $any_b, org.omg.CORBA.ARG_OUT.value);
      $req.params($params);
      BindingHolder b = new BindingHolder();
      $result.insert_boolean(this.next_one(b));
      // The out Any is filled after the call, from the holder the servant set.
      BindingHelper.insert($any_b, b.value);
    } else if ($op.equals("next_n")) {
      org.omg.CORBA.Any $any_how_many = _orb().create_any();
      $any_how_many.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong));
      $params.add_value("how_many", $any_how_many, org.omg.CORBA.ARG_IN.value);
      org.omg.CORBA.Any $any_bl = _orb().create_any();
      $any_bl.type(BindingListHelper.type());
      $params.add_value("bl", $any_bl, org.omg.CORBA.ARG_OUT.value);
      $req.params($params);
      BindingListHolder bl = new BindingListHolder();
      // how_many is read after params, once the ORB has filled the in argument, and the servant's
      // boolean answer goes into the result.
      $result.insert_boolean(this.next_n($any_how_many.extract_ulong(), bl));
      BindingListHelper.insert($any_bl, bl.value);
    } else if ($op.equals("destroy")) {
      $req.params($params);
      this.destroy();
      // A void operation still reports a result Any of kind tk_void.
      $result.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
    } else {
      // COMPLETED_MAYBE: whether anything ran is unknown to the caller.
      throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
    }
    $req.result($result);
  }
}
