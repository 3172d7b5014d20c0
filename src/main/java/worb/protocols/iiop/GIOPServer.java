/*
 * Serves GIOP over TCP for one dynamic servant. An instance set up with init binds a listening
 * socket, and its thread accepts connections forever. Each accepted socket gets a new instance
 * with isServer false, whose thread runs serviceRequest. That loop reads one message at a time
 * through getServerRequest, answers _is_a itself or passes the request to the servant's invoke,
 * then replies with sendReplyMessage. LocateRequests are answered inside getServerRequest, and
 * every outgoing message goes through writeSynchronized as one complete byte array.
 */
package worb.protocols.iiop;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.ARG_INOUT;
import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.Any;
import org.omg.CORBA.Bounds;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

import worb.protocols.iiop.CDR.CDRByteArrayInputStream;
import worb.protocols.iiop.CDR.CDRByteArrayOutputStream;
import worb.protocols.iiop.CDR.CDRInputStream;
import worb.protocols.iiop.CDR.CDROutputStream;

/** GIOPServer implements a CORBA GIOP server. It starts up
  * a thread in order to have a server running, accepting and
  * then handling requests.
  */

public class GIOPServer extends Thread implements IIOPDebugFlags {

  static final boolean DEBUG = true;

  /**
   * These are set only by init: the bound port, the host address text and ref as "addr:port". A
   * connection instance leaves them at their defaults.
   */
  public int port = 0; 
  public String addr = null;
  public String ref = null;

  Socket clientSocket = null;

  ServerSocket serverSocket;

  /**
   * The listener and every connection instance it creates share this one servant, so all requests
   * on all connections reach the same object.
   */
  DynamicImplementation dis = null;
  /**
   * Selects the branch of run: true accepts connections, false services the single clientSocket.
   */
  boolean isServer = true;
  
  ORBImpl orb;

  /**
   * Every field is assigned before start(), because the new thread runs serviceRequest at once and
   * reads clientSocket and dis.
   */
  public GIOPServer(ORBImpl anorb, Socket aconn, DynamicImplementation dis) {
    orb = anorb;
    clientSocket = aconn;
    this.isServer = false;
    this.dis = dis;
    start();
  }
  
  /** Constructor for a Object Adapter-like server. */
  public GIOPServer(ORBImpl anorb, DynamicImplementation dis) {
    orb = anorb;
    this.dis = dis;
  }

  /**
   * Closes only the connection socket. On the listening instance clientSocket is null, so nothing
   * is closed there.
   */
  public synchronized void close() {
    try {
      if (clientSocket != null) clientSocket.close();
    } catch (IOException e) { 
      e.printStackTrace();
    }
  }

  public synchronized void destroy() { 
    close();
    super.stop();
  }

  protected void finalize() {
    close();
  }

  /** Returns the network address of this <tt>GIOPServer</tt>. */
  public String getHost() {
    return new String(addr);
  }

  /** Returns the port number of this <tt>GIOPServer</tt>. */
  public int getPort() {
    return port;
  }
  
  /**
   * Reads one whole GIOP message: the header, then exactly getMessageSize body bytes taken
   * straight from the underlying socket stream. A Request becomes a ServerRequestImpl that keeps
   * the body stream after its request header was read. A LocateRequest is answered here and yields
   * null, as does any other type, whose body is read and dropped.
   */
  final ServerRequestImpl getServerRequest(InputStream in,
                                     OutputStream out) 
      throws IOException {
      
    ServerRequestImpl req = null;
    
    // assemble complete GIOP messsage
    try {
        GIOPMessageHeader msgHeader  = GIOPMessageHeader.readGIOPMessageHeader(in);
        byte[] msgBody        = null;
        
        if( msgHeader.getMessageSize() > 0 ) {
            DataInputStream din = new DataInputStream(((CDRInputStream)in).getInputStream());
            msgBody = readMessageBody(din, msgHeader.getMessageSize());
        }
        
  
        switch(msgHeader.getMessageType()) {
    
             case GIOPModule.Request :
                   
                CDRByteArrayInputStream bais = new CDRByteArrayInputStream(msgBody,msgHeader.getByteOrder(),12);
                RequestMessage reqMsg = RequestMessage.readRequestMessage(bais,msgHeader.getByteOrder());
                
                // String.trim also strips trailing characters up to the space, including NUL, so
                // the name compares equal to plain strings such as "_is_a".
                req = new ServerRequestImpl( reqMsg.getOperation().trim(), reqMsg.isResponseExpected(),
                                             reqMsg.getRequestId(),bais);
                break;
                
             case GIOPModule.LocateRequest :
                    
                CDRByteArrayInputStream cdrBais = new CDRByteArrayInputStream(msgBody,msgHeader.getByteOrder(),12);
                LocateRequestMessage locreq = LocateRequestMessage.readLocateRequestMessage(cdrBais,msgHeader.getByteOrder());
                
                LocateReplyMessage lrm;

	        byte[] obj_key = locreq.getObjectKey();
	        
		if( orb.hasObjectWithKey( obj_key) ) {
                    // OBJECT_HERE
                    lrm = new LocateReplyMessage( locreq.getRequestId(), 1);
	        } else {
                    // UNKNOWN_OBJECT
 		    lrm = new LocateReplyMessage( locreq.getRequestId(), 0);
		}

		// response to client
        	CDRByteArrayOutputStream lrmBaos = new CDRByteArrayOutputStream(12);
		// The request's header object is reused for the reply. Its byte order stays the same,
		// while size and type are overwritten, and the body is encoded in that byte order.
		byte[] request_body = lrm.getBytes( msgHeader.getByteOrder());
        	msgHeader.setMessageSize(request_body.length);
        	// LocateReply
        	msgHeader.setMessageType((short) GIOPModule.LocateReply);
        	ByteArrayOutputStream lrmbaos = new ByteArrayOutputStream();
        	lrmbaos.write(msgHeader.toByteArray());
        	lrmbaos.write(request_body);

        	writeSynchronized(lrmbaos.toByteArray());

                break;

             default :
                break;
         }
         return req;
     } catch( NullPointerException npe ) {
         // a message without the part read here; the connection ends
         throw new IOException();
     }
  }

  /** Reads a message body of the given size, growing the buffer as data arrives. */
  private static byte[] readMessageBody(java.io.InputStream din, long size) throws IOException {
    // Sizes beyond what a Java array can hold are refused before anything is read. Bytes arrive in
    // reads of at most 8192, so a size of 20000 with full reads takes 8192, 8192 and 3616. A
    // stream that ends early throws EOFException, which closes the connection in serviceRequest.
    if (size > Integer.MAX_VALUE) {
      throw new IOException();
    }
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    byte[] chunk = new byte[8192];
    long remaining = size;
    while (remaining > 0) {
      int n = din.read(chunk, 0, (int) Math.min(chunk.length, remaining));
      if (n < 0) {
        throw new EOFException();
      }
      body.write(chunk, 0, n);
      remaining -= n;
    }
    return body.toByteArray();
  }

  /** Initializes the user's server. It finds a available port for the server to bind to. */
  public void init() throws UnknownHostException {
    try {
      serverSocket = new ServerSocket(0);
      port = serverSocket.getLocalPort();
    } catch (Exception e) { 
      System.out.println("[NetServer: Couldn't find a port to bind to]");
      // A bind failure ends the whole JVM, not just this server.
      System.exit(1);
    }
    try {
      InetAddress iaddr = serverSocket.getInetAddress();
      this.addr = java.net.InetAddress.getLocalHost().toString();
    } catch (java.net.UnknownHostException e) {
        
    } 
    // Strip of the name
    addr = addr.substring(addr.indexOf("/")+1);
    ref = new String(addr+":"+port);
    isServer = true;
    this.start();
  }

  /** Initializes the user's server. It binds to the given port. */
  public void init(int wantPort) throws UnknownHostException {
    try {
      serverSocket = new ServerSocket(wantPort);
    } catch (Exception e) { 
      System.out.println("[NetServer: Couldn't bind to selected port]");
      System.exit(1);
    }
    port = wantPort;
    try {
      InetAddress iaddr = serverSocket.getInetAddress();
      this.addr = java.net.InetAddress.getLocalHost().toString();
    } catch (java.net.UnknownHostException e) {}
    addr = addr.substring(addr.indexOf("/")+1);
    ref = new String(addr+":"+port);
    isServer=true;
    this.start();
  }
  

  // handles ORB-internal object operations such as _is_a,
  // which are answered here instead of by the servant
  final boolean invokeObjectFunctions( ServerRequestImpl sr ) {
        
    // Returns true only for _is_a, which tells serviceRequest to skip the servant's invoke. Any
    // other name returns false and leaves sr untouched.
    boolean isObjFuncInvoked = false;
    if( sr.op_name().equals("_is_a") ) {
        NVList nvl = orb.create_list(0);
        Any any = orb.create_any();
        any.type(orb.get_primitive_tc(TCKind.tk_string));
        // params fills the single IN string slot with the id the client sent, and only then can it
        // be extracted.
        nvl.add_value("idlID",any, ARG_IN.value);
        sr.params( nvl);
        String idlid = any.extract_string();
        String[] ids = dis._ids();
        any = orb.create_any();
        any.type(orb.get_primitive_tc(TCKind.tk_boolean));
        // the servant's delegate compares the id with its ids
        any.insert_boolean(dis._is_a(idlid));
        sr.result(any);
        isObjFuncInvoked = true;
    }

    return isObjFuncInvoked;    
  } 


  /** Runs this server. */
  public void run() {
    Socket newsock = null;
    // Only the listening thread raises its priority and blocks in accept. Each socket gets its own
    // thread through the connection constructor, and an accept failure exits the JVM.
    if (isServer) {
      Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
      while(true) {
	try {
          newsock = serverSocket.accept();
	} catch (IOException e) { 
          e.printStackTrace();
          System.err.println("Fatal Error: NetServer cannot accept");
          System.exit(1);
	}
	GIOPServer conn = new GIOPServer(orb, newsock,dis);
      }
    } else {
      this.serviceRequest(); 
    }
  }

  
  /**
   * Builds the body in one buffer, in this order: the reply header with the request id and status,
   * then one of three things. That is the system exception, or the result followed by OUT and
   * INOUT parameters in list order, or the user exception. The out argument is never written; the
   * finished bytes go through writeSynchronized.
   */
  final void sendReplyMessage( OutputStream out, ServerRequestImpl sr) throws IOException {
     
     ReplyMessage reply = new ReplyMessage( new ServiceContextList(), sr.getRequestId(), sr.getReplyStatus());
     CDRByteArrayOutputStream baos = new CDRByteArrayOutputStream(12);
     GIOPMessageHeader msgHead = new GIOPMessageHeader();
     msgHead.setByteOrder(sr.getByteOrder());
         
     reply.write(baos, msgHead.getByteOrder());

     NVList nvl = sr.getParams();
     
     if( sr.getSystemException() != null ) {
         sr.writeSystemException(baos);
     } else if( sr.getException() == null ) {
     
         // the result
         
         Any any = sr.getResult();
    
         if( any != null ) {
             any.write_value(baos);
         }
         
         if( nvl != null ) {
         
             // the params
             int outs = 0;
             NamedValue nv = null;
            
             for(int i=0; i<nvl.count();i++) {
                try {
                    nv = nvl.item(i);
                    // IN parameters are skipped, and so is any item that throws Bounds.
                    if( nv != null && ( nv.flags() == ARG_OUT.value || nv.flags() == ARG_INOUT.value)) {
                        nv.value().write_value(baos);
                        outs++; 
                    } 
                } catch(Bounds b) {}
             }
         } // if params != null
         
     } else {
         sr.getException().write_value(baos);
     }
     
     // Reply
     msgHead.setMessageType((short) GIOPModule.Reply);
     // The size is read only after the whole body is written, because the header must state the
     // exact number of body bytes.
     msgHead.setMessageSize(baos.toByteArray().length);
         
     // response to client
     ByteArrayOutputStream anotherBaos = new ByteArrayOutputStream();
     anotherBaos.write(msgHead.toByteArray());
     anotherBaos.write(baos.toByteArray());
         
     writeSynchronized(anotherBaos.toByteArray());

  } // sendReplyMessage
  
  /**
   * A reply goes out only when the request expects one, and a servant's RuntimeException is still
   * answered. End of stream, I/O errors and other runtime errors all end the loop by closing the
   * socket.
   */
  protected final void serviceRequest() {
    ServerRequestImpl serverRequest = null;
    CDRInputStream in  = null;
    CDROutputStream out    = null;
    java.io.InputStream socketIn  = null;
    java.io.OutputStream socketOut  = null;
    
    try {
        // InputStream for GIOPMessages
        socketIn = clientSocket.getInputStream();
        socketOut = clientSocket.getOutputStream();
                       
        // InputStream and Outputstream for CDR encoded data
        in  = new CDRInputStream(socketIn);
        out = new CDROutputStream(socketOut);

        while(true) {
             if( (serverRequest  = getServerRequest( in, out)) != null ) {
                 try {
                     if( !invokeObjectFunctions( serverRequest)) {
                         dis.invoke( serverRequest );
                     }
                 } catch (RuntimeException e) {
                     // a servant that fails is answered with a system exception
                     serverRequest.setSystemException( e );
                 }
                             
                 if( serverRequest.getResponseExpected()) {
                     // prepare the reply for the client
                     sendReplyMessage( out, serverRequest );
                 }
             }
             // Both CDR streams are reset after every message, whether or not it produced a
             // request.
             in.reset(); 
             out.reset();
         }
                
        
     } catch (EOFException e){
        close();
     } catch (IOException e) {
        close();
     } catch (RuntimeException e) {
        // a message that cannot be read or answered ends the connection
        close();
     }
  }

  /**
   * writes the GIOPMessage message into the
   * socket's OutputStream synchronized
   */

  final void writeSynchronized( byte[] msg) throws IOException {
    
    // The lock covers writing and flushing the whole message, so writers locking the same stream
    // object cannot interleave their bytes.
    java.io.OutputStream os = clientSocket.getOutputStream();

    synchronized(os) {
        os.write(msg);
        os.flush();
    }
  }
  
  /**
   * Writes a header and body held separately, back to back under one lock, with a single flush.
   */
  final void writeSynchronizedHandData( byte[] header, byte[] data) throws IOException {
    
    java.io.OutputStream os = clientSocket.getOutputStream();

    synchronized(os) {
        os.write(header);
        os.write(data);
        os.flush();
    }
  }
  


} // class GIOPServer
