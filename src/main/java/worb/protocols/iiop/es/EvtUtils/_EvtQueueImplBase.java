/*
 * Server-side skeleton for EvtQueue over the dynamic skeleton interface. invoke maps the operation
 * name to one of four cases and builds an NVList of typed in-parameters that request.params fills
 * from the incoming request. It then calls the matching abstract method on the subclass and sets
 * on the request either a result Any or, for a declared user exception, an exception Any. Every
 * operation takes a Notifier; push also takes an Any payload, and pop returns one.
 */
package worb.protocols.iiop.es.EvtUtils;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;

public abstract class _EvtQueueImplBase extends DynamicImplementation implements EvtQueue
{

  // Constructors
  public _EvtQueueImplBase ()
  {
    super();
  }

  private static final String[] _type_ids = {
    "IDL:worb.protocols.iiop.es/EvtUtils/EvtQueue:1.0"
  };

  public String[] _ids ()
  { 
    // Returns a copy so that callers cannot alter the shared id array.
    return _type_ids.clone ();
  }


  /**
   * Maps operation names to case indexes, from register as 0 through pop as 3; these must agree
   * with the case labels in invoke.
   */
  private static java.util.Dictionary m_opsHash = new java.util.Hashtable();
  static
  {
    m_opsHash.put ("register", new Integer (0));
    m_opsHash.put ("deregister", new Integer (1));
    m_opsHash.put ("push", new Integer (2));
    m_opsHash.put ("pop", new Integer (3));
  }
    
  public void invoke(ServerRequest request)
  {
    switch (((Integer)m_opsHash.get (request.op_name())).intValue())
    {
      case 0:  // EvtUtils/EvtQueue/register
      {
        NVList ctx_list = _orb().create_list(0);

        Any a = _orb().create_any();
        // The Any carries only the Notifier TypeCode until request.params decodes the argument
        // into it. For that reason, NotifierHelper.extract must follow the params call.
        a.type(NotifierHelper.type());

        ctx_list.add_value("a", a, ARG_IN.value);
        request.params(ctx_list);
        // register declares no user exceptions, so any exception from the servant leaves invoke
        // uncaught.
        this.register ( NotifierHelper.extract(a) );

        Any args_result = _orb().create_any();
        // A void operation still reports an Any whose TypeCode is tk_void as its result.
        args_result.type(_orb().get_primitive_tc(TCKind.tk_void));
        request.result(args_result);
        break;
      }

      case 1:  // EvtUtils/EvtQueue/deregister
      {

        NVList ctx_list = _orb().create_list(0);

        Any a = _orb().create_any();
        a.type(NotifierHelper.type());

        ctx_list.add_value("a", a, ARG_IN.value);
        request.params(ctx_list);
        try
        {
          this.deregister ( NotifierHelper.extract(a) );

          Any args_result = _orb().create_any();
          args_result.type(_orb().get_primitive_tc(TCKind.tk_void));
          request.result(args_result);
        }
        catch (UnknownUser call_ex)
        {
          // UnknownUser is sent back through request.except; no result is set on this path.
          Any ex_any = _orb().create_any();
          UnknownUserHelper.insert(ex_any, call_ex);
          request.except(ex_any);
        }

        break;
      }

      case 2:  // EvtUtils/EvtQueue/push
      {

        NVList ctx_list = _orb().create_list(0);

        Any data = _orb().create_any();
        // The payload parameter has TypeCode tk_any, so after decoding, data is an Any that wraps
        // the caller's Any, and extract_any unwraps it.
        data.type (ORB.init().get_primitive_tc(TCKind.tk_any));
        ctx_list.add_value("data", data, ARG_IN.value);
        Any a = _orb().create_any();
        a.type(NotifierHelper.type());

        // Parameters are added in the order data then a, because request.params decodes them
        // positionally from the request body in that order.
        ctx_list.add_value("a", a, ARG_IN.value);
        request.params(ctx_list);
        try
        {
          this.push ( data.extract_any(), NotifierHelper.extract(a) );

          Any args_result = _orb().create_any();
          args_result.type(_orb().get_primitive_tc(TCKind.tk_void));
          request.result(args_result);
        }
        catch (NotMember call_ex)
        {
          // NotMember is reported as a user exception instead of a result.
          Any ex_any = _orb().create_any();
          NotMemberHelper.insert(ex_any, call_ex);
          request.except(ex_any);
        }

        break;
      }

      case 3:  // EvtUtils/EvtQueue/pop
      {

        NVList ctx_list = _orb().create_list(0);

        Any a = _orb().create_any();
        a.type(NotifierHelper.type());

        ctx_list.add_value("a", a, ARG_IN.value);
        request.params(ctx_list);
        // Stays null if pop throws; in that case only the exception Any is set on the request.
        Any $result = null;
        try
        {
          $result = this.pop ( NotifierHelper.extract(a) );

          Any args_result = _orb().create_any();
          // The servant's Any is nested inside the result Any, which matches the tk_any return
          // type that the stub declares.
          args_result.insert_any($result);
          request.result(args_result);
        }
        catch (NotMember call_ex)
        {
          // Each declared exception has its own catch, so that its own helper writes the matching
          // TypeCode and repository id.
          Any ex_any = _orb().create_any();
          NotMemberHelper.insert(ex_any, call_ex);
          request.except(ex_any);
        }
        catch (QueueIsEmpty call_ex)
        {
          Any ex_any = _orb().create_any();
          // QueueIsEmpty goes out the same way, through its own helper.
          QueueIsEmptyHelper.insert(ex_any, call_ex);
          request.except(ex_any);
        }

        break;
      }

      // Any index without a case raises BAD_OPERATION with completion status maybe.
      default: throw new BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
    }
  }

  public abstract void register (Notifier a);

  public abstract void deregister (Notifier a) throws UnknownUser;

  /**
   * Throwing NotMember here makes invoke report it as a user exception; other exceptions propagate
   * out of invoke.
   */
  public abstract void push (Any data, Notifier a) throws NotMember;

  /**
   * The returned Any is the value the client's pop receives after it is unwrapped. NotMember and
   * QueueIsEmpty are each turned into a user-exception reply.
   */
  public abstract Any pop (Notifier a) throws NotMember, QueueIsEmpty;

} // class _EvtQueueImplBase
