/*
 * Client-side proxy for EvtQueue over the dynamic invocation interface. Each method creates a
 * Request for its operation on the delegate given to the constructor, marshals the Notifier with
 * NotifierHelper, declares the user exceptions the operation may raise and invokes it
 * synchronously. Afterwards, a declared exception comes back as an UnknownUserException in the
 * request environment and is rethrown as its concrete type. pop also unwraps the returned Any.
 */
package worb.protocols.iiop.es.EvtUtils;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.UnknownUserException;
import org.omg.CORBA.portable.Delegate;

public class _EvtQueueStub extends org.omg.CORBA.portable.ObjectImpl implements EvtQueue
{


  public _EvtQueueStub (Delegate delegate)
  {
      super();   
      _set_delegate(delegate);
  } // ctor


  private static final String[] _type_ids = {
    "IDL:worb.protocols.iiop.es/EvtUtils/EvtQueue:1.0"
  };

  public String[] _ids ()
  { 
    return _type_ids.clone ();
  }


  public void register (Notifier a)
  {
    Request _req = _request( "register");
    Any _arg_a = _req.add_in_arg();
    NotifierHelper.insert( _arg_a, a );
    // register declares no exceptions, so nothing in the environment is examined after invoke.
    _req.invoke();
  }

  public void deregister (Notifier a) throws UnknownUser
  {
    Request _req = _request( "deregister");
    Any _arg_a = _req.add_in_arg();
    NotifierHelper.insert( _arg_a, a );
    // Without this registration, the ORB could not decode an UnknownUser reply into an Any.
    _req.exceptions().add (UnknownUserHelper.type());
    _req.invoke();

    if ( ( _req.env().exception() instanceof UnknownUserException )  )
    {
      UnknownUserException ex  = (UnknownUserException) ( _req.env().exception() );
      Any excAny = ex.except;
      if ( excAny.type().equals( UnknownUserHelper.type())  )
      {
        throw UnknownUserHelper.extract( excAny);
      }
    }
  }

  public void push (Any data, Notifier a) throws NotMember
  {
    Request _req = _request( "push");
    Any _arg_data = _req.add_in_arg();
    // The payload is nested inside the argument Any, matching the tk_any parameter that the
    // skeleton decodes.
    _arg_data.insert_any( data );
    Any _arg_a = _req.add_in_arg();
    NotifierHelper.insert( _arg_a, a );
    // NotMember is the only user exception push recognises.
    _req.exceptions().add (NotMemberHelper.type());
    _req.invoke();

    if ( ( _req.env().exception() instanceof UnknownUserException )  )
    {
      UnknownUserException ex  = (UnknownUserException) ( _req.env().exception() );
      Any excAny = ex.except;
      if ( excAny.type().equals( NotMemberHelper.type())  )
      {
        throw NotMemberHelper.extract( excAny);
      }
    }
  }

  public Any pop (Notifier a) throws NotMember, QueueIsEmpty
  {
    Request _req = _request( "pop");
    // The return type is declared before invoke so that the reply decodes as an Any; the result is
    // read only after the exception check.
    _req.set_return_type( ORB.init().get_primitive_tc( TCKind.tk_any));
    Any _arg_a = _req.add_in_arg();
    NotifierHelper.insert( _arg_a, a );
    _req.exceptions().add (NotMemberHelper.type());
    // Both exception TypeCodes must be registered before invoke for either exception to be
    // decoded.
    _req.exceptions().add (QueueIsEmptyHelper.type());
    _req.invoke();

    if ( ( _req.env().exception() instanceof UnknownUserException )  )
    {
      UnknownUserException ex  = (UnknownUserException) ( _req.env().exception() );
      Any excAny = ex.except;
      // The exception's TypeCode is compared with each declared type in turn, and the first match
      // is extracted and thrown.
      if ( excAny.type().equals( NotMemberHelper.type())  )
      {
        throw NotMemberHelper.extract( excAny);
      }
      else if ( excAny.type().equals( QueueIsEmptyHelper.type())  )
      {
        throw QueueIsEmptyHelper.extract( excAny);
      }
    }

    // Reached when no declared exception matched; the outer Any is unwrapped to give the value the
    // servant's pop returned.
    Any _result = _req.return_value();
    return  _result.extract_any();
  }

} // class _EvtQueueStub
