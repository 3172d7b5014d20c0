/*
 * Server-side skeleton for EventChannelFactory built on the dynamic skeleton interface. The ORB
 * passes each ServerRequest to invoke, which maps the operation name to a case and declares a
 * typed NVList that request.params fills with the string argument. It then calls the subclass's
 * defineChannel or destroyChannel and reports either the result or a ChannelDoesNotExist exception
 * back on the request.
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
import org.omg.CosEventChannelAdmin.EventChannel;

public abstract class _EventChannelFactoryImplBase extends DynamicImplementation implements EventChannelFactory
{

  // Constructors
  public _EventChannelFactoryImplBase ()
  {
    super();
  }

  private static final String[] _type_ids = {
    "IDL:worb.protocols.iiop.es/EvtUtils/EventChannelFactory:1.0"
  };

  public String[] _ids ()
  { 
    // Returns a copy so that callers cannot alter the shared id array.
    return _type_ids.clone ();
  }


  /**
   * Maps each operation name to the case index used in invoke; the numbers here must match the
   * case labels.
   */
  private static java.util.Dictionary m_opsHash = new java.util.Hashtable();
  static
  {
    m_opsHash.put ("defineChannel", new Integer (0));
    m_opsHash.put ("destroyChannel", new Integer (1));
  }
    
  public void invoke(ServerRequest request)
  {
    // Only operation names registered in the static block select a case.
    switch (((Integer)m_opsHash.get (request.op_name())).intValue())
    {
      case 0:  // EvtUtils/EventChannelFactory/defineChannel
      {
        NVList ctx_list = _orb().create_list(0);

        Any name = _orb().create_any();
        // The Any starts with only a string TypeCode, and request.params decodes the incoming
        // argument into it. For that reason, extract_string must come after the params call.
        name.type (ORB.init().get_primitive_tc(TCKind.tk_string));

        ctx_list.add_value("name", name, ARG_IN.value);
        request.params(ctx_list);
        EventChannel $result = null;
        $result = this.defineChannel ( name.extract_string() );
        Any args_result = _orb().create_any();
        // The returned channel reference is wrapped via EventChannelHelper and set as the reply
        // value.
        org.omg.CosEventChannelAdmin.EventChannelHelper.insert(args_result, $result);
        request.result(args_result);
        break;
      }

      case 1:  // EvtUtils/EventChannelFactory/destroyChannel
      {

        NVList ctx_list = _orb().create_list(0);

        Any name = _orb().create_any();
        name.type (ORB.init().get_primitive_tc(TCKind.tk_string));

        ctx_list.add_value("name", name, ARG_IN.value);
        request.params(ctx_list);
        try
        {
          this.destroyChannel (name.extract_string());

          Any args_result = _orb().create_any();
          // A void operation still reports a result: an Any whose TypeCode is tk_void.
          args_result.type(_orb().get_primitive_tc(TCKind.tk_void));
          request.result(args_result);
        }
        catch (ChannelDoesNotExist call_ex)
        {
          // The exception is packed into an Any and handed to request.except, so the client gets a
          // user exception instead of a result. Other exceptions are not caught here.
          Any ex_any = _orb().create_any();
          ChannelDoesNotExistHelper.insert(ex_any, call_ex);
          request.except(ex_any);
        }

        break;
      }

      // Any index without a case raises BAD_OPERATION with completion status maybe.
      default: throw new BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
    }
  }

  /**
   * Supplied by the servant subclass; its return value becomes the reply of the defineChannel
   * case.
   */
  public abstract EventChannel defineChannel (String name);

  /**
   * Throwing ChannelDoesNotExist here makes invoke report it as a user exception.
   */
  public abstract void destroyChannel (String name) throws ChannelDoesNotExist;

} // class _EventChannelFactoryImplBase
