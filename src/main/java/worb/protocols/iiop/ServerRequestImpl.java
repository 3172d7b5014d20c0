/*
 * Holds one incoming request while a servant handles it. It is created with the operation name,
 * request id, response flag and an input stream positioned at the argument values. arguments()
 * reads the in and inout values into the caller's NVList. After that, at most one of set_result or
 * set_exception is accepted, and the flags enforce this order with BAD_INV_ORDER. getReplyStatus,
 * getResult, getException and writeSystemException then supply what the reply needs.
 */
package worb.protocols.iiop;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.Bounds;
import org.omg.CORBA.Context;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UNKNOWN;

import worb.protocols.iiop.CDR.CString;

/**
 * Request data received by the ORB's request processing.
 */

public class ServerRequestImpl extends ServerRequest implements
    IIOPDebugFlags {

  CString op_name;
  Context ctx;
  NVList params;


  Any result;
  Any exception;
  SystemException system_exception;

  /**
   * Call-order flags: arguments once first, then at most one result or one user exception.
   */
  boolean params_called=false;
  boolean result_called=false;
  boolean except_called=false;
  org.omg.CORBA.portable.InputStream in_stream=null;
  boolean response_expected=false;
  int requestId=-1;
  boolean b_order=false;


  public ServerRequestImpl() {};
  public ServerRequestImpl( String op_name, boolean response_expected,
                            int requestId,
                            org.omg.CORBA.portable.InputStream in_stream ) {
    this.op_name=new CString( op_name );
    this.in_stream=in_stream;
    this.response_expected=response_expected;
    this.requestId=requestId;
  }
  public ServerRequestImpl( String op_name, boolean response_expected,
                            int requestId,
                            org.omg.CORBA.portable.InputStream in_stream,
                            boolean b_order) {
    this.op_name=new CString( op_name );
    this.in_stream=in_stream;
    this.response_expected=response_expected;
    this.requestId=requestId;
    this.b_order=b_order;
  }

  /**
   * No input stream is given, so the params and result come from the caller rather than from a
   * received message.
   */
  public ServerRequestImpl( CString op_name, Context ctx, NVList params, Any result ) {
    this.op_name=op_name;
    this.ctx=ctx;
    this.params=params;
    this.result=result;
  }

  /**
   * Only in and inout values are read, so out slots stay for the servant to fill. The flag is set
   * after the loop, so an exception thrown while reading leaves params_called false.
   */
  public void arguments(NVList params) throws BAD_INV_ORDER {
    if (this.params_called )
      throw new BAD_INV_ORDER();

    NamedValue tmp;

    for (int i=0; i < params.count(); i++) {
      try {
        tmp=params.item(i);
        if ( tmp != null )
          if ( (tmp.value() instanceof CAny) ) {
            if ( tmp.flags() == org.omg.CORBA.ARG_IN.value || tmp.flags() == org.omg.CORBA.ARG_INOUT.value )
              tmp.value().read_value(in_stream, tmp.value().type()); // in list order
          }
      } catch (Bounds bounds) {}
    }
    this.params_called=true;
    this.params=params;
  }
  public org.omg.CORBA.Context ctx() {
      return this.ctx;
  }
  public void except(Any exception) throws BAD_INV_ORDER {
	  this.set_exception(exception);
  }

  public final boolean getByteOrder() { return b_order; }

  public final Any getException() { return exception; }

  /**
   * Returns null until arguments() has succeeded.
   */
  public final NVList getParams() {
      if (this.params_called)
	  return this.params;
      return null;
  }

  /**
   * A system exception outranks a user exception: with both set the status is 2, with only a user
   * exception 1, and otherwise 0.
   */
  public final int getReplyStatus() {
    int returnValue=0;
    if ( exception != null )
      returnValue=1;
    if ( system_exception != null )
      returnValue=2;

    switch ( returnValue ) {
    }
    return returnValue;
  }

  /** The servant failed: the reply carries its system exception, UNKNOWN for any other. */
  public final void setSystemException( RuntimeException e ) {
    // A non-CORBA failure becomes UNKNOWN with the exception's text, minor code 0 and
    // COMPLETED_MAYBE, because the work may have partly run.
    system_exception = (e instanceof SystemException) ? (SystemException) e : new UNKNOWN( e.toString(), 0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE );
  }

  public final SystemException getSystemException() { return system_exception; }

  /** Writes the body of a SYSTEM_EXCEPTION reply: the exception's id, minor code and completion status. */
  public final void writeSystemException( org.omg.CORBA.portable.OutputStream out ) {
    // The id is built from the simple class name, so COMM_FAILURE gives
    // "IDL:omg.org/CORBA/COMM_FAILURE:1.0", which RequestImpl.throwSystemException maps back to
    // org.omg.CORBA.COMM_FAILURE; system_exception must already be set.
    out.write_string( "IDL:omg.org/CORBA/" + system_exception.getClass().getSimpleName() + ":1.0" );
    out.write_ulong( system_exception.minor );
    out.write_ulong( system_exception.completed.value() );
  }

  public final int getRequestId() { return requestId; }

  public final boolean getResponseExpected() { return response_expected; }

  public final Any getResult() { return result; }

  public String op_name() { return this.operation(); }

  public String operation() {
    return this.op_name!=null?this.op_name.value:null;
  }
  public void params(NVList params) throws BAD_INV_ORDER {
      this.arguments(params);
  } // throw BAD_INV_ORDER
  public void result(Any result) throws BAD_INV_ORDER {
      this.set_result(result);
  } //throw BAD_INV_ORDER

  /**
   * A user exception is accepted only after arguments(), before any result, and only once.
   */
  public void set_exception(Any exception) throws BAD_INV_ORDER {
      if (this.except_called || !this.params_called || this.result_called)
	  throw new BAD_INV_ORDER();
      this.except_called=true;
      this.exception=exception;
  } // throw BAD_INV_ORDER


  /**
   * A result is accepted only after arguments() and only once; this check does not look at
   * except_called.
   */
  public void set_result(Any result) throws BAD_INV_ORDER {
      if (this.params_called && !this.result_called) {
	  this.result_called=true;
	  this.result=result;
      } else 
	  throw new BAD_INV_ORDER();
  }
}
