package worb.protocols.iiop;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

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

import worb.protocols.Configuration;
import worb.protocols.Mediator;
import worb.protocols.iiop.CDR.CDRByteArrayInputStream;
import worb.protocols.iiop.CDR.CDRByteArrayOutputStream;
import worb.protocols.iiop.CDR.CDRInputStream;
import worb.protocols.iiop.CDR.CDROutputStream;
import worb.protocols.iiop.CDR.COctet;
import worb.server.Connection;

/**
 * Serves GIOP on one connection. Each message is a 12-byte header followed by a body. Locate
 * Requests are answered here, and Requests become ServerRequestImpl objects for dispatch.
 */
public class IIOPMediator implements Mediator, IIOPDebugFlags {
  static final boolean DEBUG = false;
  protected Socket socket;
  protected Connection clientSocket;
  private IIOPConfiguration myConfiguration = null;
  IIOPConfiguration orb;
  DynamicImplementation dis = null;

  public IIOPMediator(IIOPConfiguration config) {

    myConfiguration = config;
  }

  void close() {
  }

  public synchronized void destroy() {
    close();

  }

  protected void finalize() {
    close();
  }

  public String getHost() {

    return null;
  }

  public int getPort() {

    return 0;
  }

  /**
   * Returns a request only for message type 0 (Request). Type 3 (Locate Request) is answered
   * inside and yields null, and any other type is read and dropped, also yielding null. A
   * NullPointerException is rethrown as IOException, which ends the loop in handleConnection.
   */
  ServerRequestImpl getServerRequest(InputStream input, OutputStream output) throws IOException {
    ServerRequestImpl ret = null;
    // Request to be returned

    Object obj = null;

    try {

      // Read the message

      // This will read exactly 12 bytes off of the io stream

      GIOPMessageHeader message = GIOPMessageHeader.readGIOPMessageHeader(input);

      // Read exactly message_size bytes off of the io stream
      byte[] data = null;

      if (message.getMessageSize() > 0) {

        long messageSize = message.getMessageSize();
        // The size is an unsigned 32-bit count held in a long. Anything above Integer.MAX_VALUE
        // cannot be an array length, and the int cast below would turn negative.
        if (messageSize > Integer.MAX_VALUE) {
          throw new IOException("GIOP message size " + messageSize + " cannot be read");
        }

        // Exactly messageSize raw bytes are taken, so the next header read starts at the next
        // message. readFully throws EOFException if the peer closes early.
        DataInputStream dis = new DataInputStream(((CDRInputStream) input).getInputStream());
        data = readMessageBody(dis, (int) messageSize);

        // Convert each byte to hex for the debug output

        for (int i = 0; i < data.length; i++) {

          // The hex conversion runs for every byte; only the printing depends on DEBUG.
          byte[] hex = COctet.toHexBytes(data[i]);

          if (IIOPMediator.DEBUG) {
            System.out.print(" " + (char) hex[0]);
            System.out.print((char) hex[1]);
          }

        }


      }


      // Lets check the type of the message

      switch (message.getMessageType()) {

        // The body streams are built with offset 12 because the body follows the 12-byte header.
        // This keeps CDR alignment counted from the start of the message.
        case GIOPModule.LocateRequest: {
          // Locate Request: first check that we can actually get this object

          // Read in the Locate Request
          CDRByteArrayInputStream requestStream = new CDRByteArrayInputStream(data,
          message.getByteOrder(),
          12);

          LocateRequestMessage locateRequest = LocateRequestMessage.readLocateRequestMessage(requestStream, message.getByteOrder());

          LocateReplyMessage replyMesg = null;

          // See if the object is here
          if (orb == null) {
            System.out.println(" orb NULL!! ");

          }

          // A null orb throws NullPointerException here, which reaches the caller as IOException.
          TransientInfo info = orb.getObjectWithKey(locateRequest.getObjectKey());

          if (info != null) {

            replyMesg = new LocateReplyMessage(locateRequest.getRequestId(), LocateReplyMessage.OBJECT_HERE);

            // dis is a field, so the object found here stays the dispatch target for later
            // Requests on this connection.
            dis = (DynamicImplementation) info.getObject();


          } else {

            // Send back the Unknown Message
            replyMesg = new LocateReplyMessage(locateRequest.getRequestId(), LocateReplyMessage.UNKNOWN_OBJECT);

          }

          // Now write out the whole message
          // First parse the Locate Reply Message into a byte array

          CDRByteArrayOutputStream replyStream = new CDRByteArrayOutputStream(message.getByteOrder(), 12);

          replyMesg.write(replyStream, message.getByteOrder());

          byte[] mesgData = replyStream.toByteArray();

          ByteArrayOutputStream baos = null;
          // Now write out the whole thing as a Locate Reply

          message.setMessageSize(mesgData.length);
          // Type 4 is Locate Reply. The request header is reused, so the byte order and version
          // sent back match the client's.
          message.setMessageType((short) GIOPModule.LocateReply);

          baos = new ByteArrayOutputStream();

          baos.write(message.toByteArray());

          // Hey don't forget the data
          baos.write(mesgData);

          // Header and body go out as one array so another writer cannot interleave between them.
          writeSynchronized(baos.toByteArray());

        }
        break;


        // The request stream is handed to ServerRequestImpl already positioned after the request
        // header, where the arguments start.
        case GIOPModule.Request: {
          // Request

          CDRByteArrayInputStream requestStream = new CDRByteArrayInputStream(data,
          message.getByteOrder(),
          12);

          RequestMessage requestMesg = RequestMessage.readRequestMessage(requestStream, message.getByteOrder());

          ret = new ServerRequestImpl(requestMesg.getOperation().trim(),
          requestMesg.isResponseExpected(),
          requestMesg.getRequestId(),
          requestStream);

          // An unknown key or a null orb leaves no object to dispatch to, and the connection ends.
          TransientInfo info = null;
          if (orb != null) {
            info = orb.getObjectWithKey(requestMesg.getObjectKey().value);
          }

          dis = (info != null) ? (DynamicImplementation) info.getObject() : null;
          if (dis == null) {
            throw new IOException("no object with the requested key");
          }

          break;
        }


        // Any other type has already had its body consumed, so the stream stays in step.
        default: {

        }
        break;

      }

    }
    catch (NullPointerException e) {

      IOException ie = new IOException();
      throw ie;
    }

    return ret;
  }

  // Reads the body in chunks so that memory grows only with the bytes
  // that actually arrive, not with the size announced in the header.
  private static byte[] readMessageBody(DataInputStream in, int size) throws IOException {
    byte[] chunk = new byte[Math.min(size, 8192)];
    ByteArrayOutputStream body = new ByteArrayOutputStream(chunk.length);
    int remaining = size;
    // Reads in pieces of at most 8192 bytes. For size 20000 that is 8192, 8192, then 3616.
    while (remaining > 0) {
      int n = Math.min(remaining, chunk.length);
      in.readFully(chunk, 0, n);
      body.write(chunk, 0, n);
      remaining -= n;
    }
    return body.toByteArray();
  }

  /**
   * Runs until the stream ends or an IOException is thrown. orb comes from the constructor's
   * configuration, not from the config argument.
   */
  public void handleConnection(Connection s, Configuration config) {
    ServerRequestImpl m_request = null;
    Object obj = null;

    IIOPConfiguration cfg = (IIOPConfiguration) config;
    // Save It
    orb = myConfiguration;

    // Remember the socket
    clientSocket = s;

    try {

      // Get the input streams
      CDRInputStream input = null;
      CDROutputStream output = null;

      // get the input and out stream
      java.io.InputStream in = s.getInputStream();
      java.io.OutputStream os = s.getOutputStream();

      input = new CDRInputStream(in);
      output = new CDROutputStream(os);

      // One message per pass. Both streams are reset afterwards so no per-message state carries
      // into the next one.
      while (true) {

        m_request = getServerRequest(input, output);
        if (m_request != null) {
          // Hey an object has been byte-ified
          // lets dispatch the thing
          try {
            if (!invokeObjectFunctions(m_request)) {
              dis.invoke(m_request);
            }
          } catch (RuntimeException e) {
            // a servant that fails is answered with a system exception
            m_request.setSystemException(e);
          }
          // We invoked the handler in this case
          // lets unroll the handler
          // Meaning write the results back in the message

          if (m_request.getResponseExpected()) {
            // Oneway requests get no reply.
            sendReplyMessage(output, m_request);
          }


        }
        input.reset();
        output.reset();

      }
    }



    catch (EOFException e) {

      close();
    }


    catch (IOException e) {

      close();
    }

    // a message that cannot be read or answered ends the connection
    catch (RuntimeException e) {

      close();
    }



  }

  /**
   * Returns true only when the operation was handled here. At present that means "_is_a", which
   * gets a boolean result.
   */
  boolean invokeObjectFunctions(ServerRequestImpl req) {
    boolean ret = false;

    if (req.op_name().equals("_is_a")) {
      // Now we have lots and lots to do:

      NVList params = orb.create_list(0);

      Any arg = orb.create_any();
      arg.type(orb.get_primitive_tc(TCKind.tk_string));

      NamedValue nv = params.add_value("idlID", arg, ARG_IN.value);

      // params() unmarshals the string argument into arg, so extract_string must come after it.
      req.params(params);

      // See if we support this type
      String typ = arg.extract_string();

      // Need to unmarshall the argument
      String[] ids = dis._ids();

      arg = orb.create_any();
      arg.type(orb.get_primitive_tc(TCKind.tk_boolean));

      // the servant's delegate compares the id with its ids
      arg.insert_boolean(dis._is_a(typ));

      req.result(arg);

      ret = true;
    }

    return ret;
  }

  /**
   * The body holds the reply header followed by either the result and then the out and inout
   * values in list order, or the exception alone.
   */
  void sendReplyMessage(OutputStream output, ServerRequestImpl req) throws IOException {

    ReplyMessage sReplyMsg = new ReplyMessage(new ServiceContextList(), req.getRequestId(), // Request Id needs to come from client
    req.getReplyStatus());



    // Create the stream and write in the message
    CDRByteArrayOutputStream mesgOs = new CDRByteArrayOutputStream(12); // For the GIOP Message size

    GIOPMessageHeader sHeader = new GIOPMessageHeader();

    // The reply uses the byte order of the request it answers.
    sHeader.setByteOrder(req.getByteOrder());

    sReplyMsg.write(mesgOs, sHeader.getByteOrder());

    // Write out the DATA into the ReplyMessage
    // so write out all the parameters for this stub
    // There is only the return and out parms

    if (req.getSystemException() != null) {
      req.writeSystemException(mesgOs);
    } else if (req.getException() == null) {
      // Write the results only if there is no exception

      NVList params = req.getParams();

      Any anyValue = req.getResult();

      NamedValue namedValue = null;

      if (anyValue != null) {

        anyValue.write_value(mesgOs);
      }

      if (params != null) {
        for (int i = 0; i < params.count(); i++) {

          try {
            namedValue = params.item(i);
            if (namedValue != null) {
              // IN arguments are not sent back.
              switch (namedValue.flags()) {
                case ARG_OUT.value: {

                  // It was an out parameter so marshal it
                  namedValue.value().write_value(mesgOs);

                  break;
                }
                case ARG_INOUT.value: {
                  // Its an inout parameter

                  namedValue.value().write_value(mesgOs);

                  break;
                }
              };
            }

          } catch (Bounds b) {

            // Never should throw this
          }
        }
      }

    } else {
      req.getException().write_value(mesgOs);
    }

    // Type 1 is Reply.
    sHeader.setMessageType((short) GIOPModule.Reply);

    // The size counts only the body, not the 12-byte header.
    sHeader.setMessageSize(mesgOs.toByteArray().length);

    // So now we write the whole binary out
    ByteArrayOutputStream baos = new ByteArrayOutputStream();

    baos.write(sHeader.toByteArray());
    if (req.getException() == null) {
    }

    if (DEBUG) {
      System.out.println(" ***Exception*** ");
    }

    baos.write(mesgOs.toByteArray());

    // The header and the body are collected in the baos
    // so that the whole message is written in one go.

    writeSynchronized(baos.toByteArray());

  }

  // There may be more than one thread writing to this
  // output stream. So the byte array is made atomic by
  // writing the complete array in one go over a
  // synchronized block.

  void writeSynchronized(byte[] data) throws IOException {

    java.io.OutputStream os = clientSocket.getOutputStream();

    synchronized (os) {

      os.write(data);

      // Must flush having written in one go
      os.flush();

    }

  }


}
