/*
 * Client-side proxy for EventChannelFactory that uses the dynamic invocation interface. Each
 * method builds a Request on the delegate set in the constructor, adds the name as an in string
 * argument and invokes it synchronously. defineChannel declares the EventChannel return type and
 * extracts the reference afterwards. destroyChannel declares ChannelDoesNotExist and rethrows it
 * when the reply carries it.
 */
package worb.protocols.iiop.es.EvtUtils;

import org.omg.CORBA.Any;
import org.omg.CORBA.Request;
import org.omg.CORBA.UnknownUserException;
import org.omg.CORBA.portable.Delegate;
import org.omg.CosEventChannelAdmin.EventChannel;

public class _EventChannelFactoryStub extends org.omg.CORBA.portable.ObjectImpl implements EventChannelFactory
{


  public _EventChannelFactoryStub (Delegate delegate)
  {
      super();   
      // Every _request call goes through this delegate, so the stub is usable only once it has
      // been set.
      _set_delegate(delegate);
  } // ctor


  private static final String[] _type_ids = {
    "IDL:worb.protocols.iiop.es/EvtUtils/EventChannelFactory:1.0"
  };

  public String[] _ids ()
  { 
    return _type_ids.clone ();
  }


  public EventChannel defineChannel (String name)
  {
    Request _req = _request( "defineChannel");
    // The return type must be set before invoke so that the reply value can be decoded as an
    // EventChannel reference.
    _req.set_return_type( org.omg.CosEventChannelAdmin.EventChannelHelper.type() );
    Any _arg_name = _req.add_in_arg();
    _arg_name.insert_string( name );
    _req.invoke();
    Any _result = _req.return_value();
    return  org.omg.CosEventChannelAdmin.EventChannelHelper.extract( _result);
  }

  public void destroyChannel (String name) throws ChannelDoesNotExist
  {
    Request _req = _request( "destroyChannel");
    Any _arg_name = _req.add_in_arg();
    _arg_name.insert_string( name );
    // Registering this TypeCode lets the ORB decode a ChannelDoesNotExist reply into an
    // UnknownUserException that holds it in an Any.
    _req.exceptions().add (ChannelDoesNotExistHelper.type());
    _req.invoke();

    // User exceptions are placed in the request environment rather than thrown by invoke. A user
    // exception of any other type matches nothing, and the method returns normally.
    if ( ( _req.env().exception() instanceof UnknownUserException )  )
    {
      UnknownUserException ex  = (UnknownUserException) ( _req.env().exception() );
      Any excAny = ex.except;
      if ( excAny.type().equals( ChannelDoesNotExistHelper.type())  )
      {
        throw ChannelDoesNotExistHelper.extract( excAny);
      }
    }
  }

} // class _EventChannelFactoryStub
