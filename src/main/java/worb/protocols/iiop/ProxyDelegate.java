package worb.protocols.iiop;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.Any;
import org.omg.CORBA.Context;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.RemarshalException;

import worb.protocols.iiop.CDR.CDRByteArrayInputStream;
import worb.protocols.iiop.CDR.CDRByteArrayOutputStream;
import worb.protocols.iiop.CDR.CDRInputStream;
import worb.protocols.iiop.CDR.COctet;
import worb.protocols.iiop.CDR.CULong;
import worb.protocols.iiop.CDR.OctetSequence;

/**
 * Client-side delegate for an object reached at host:port under objKey. The constructor sends a
 * LocateRequest over its own socket.
 */
public class ProxyDelegate extends Delegate implements IIOPDebugFlags {

	ORB orb = null;
	Socket connection;

	String host;
	int port;
	OctetSequence objKey;
	OutputStream out;
	InputStream in;
	boolean b_order = false;
	DynamicImplementation dis;
	org.omg.CORBA.Object obj;

	public ProxyDelegate(ORB o, org.omg.CORBA.Object _obj, String _host, int _port, OctetSequence _objKey) {
		orb = o;

		host = new String(_host);
		port = _port;
		objKey = _objKey;
		obj = _obj;

		// An unknown host or an I/O error ends the probe silently; the delegate is still built,
		// and request() opens its own socket either way.
		try {
			connection = new Socket(host, port);
			out = connection.getOutputStream();
			in = connection.getInputStream();

			LocateRequestMessage lrm = new LocateRequestMessage(new CULong(0), _objKey);
			// The body is encoded first so its length is known before the header is filled in. It
			// uses the header's byte order.
			CDRByteArrayOutputStream buffer = new CDRByteArrayOutputStream(12);
			GIOPMessageHeader header = new GIOPMessageHeader();
			lrm.write(buffer, header.getByteOrder());
			// LocateRequest
			header.setMessageType((short) GIOPModule.LocateRequest);
			// The size counts only the body, not the 12-byte GIOP header written before it.
			header.setMessageSize(buffer.toByteArray().length);
			ByteArrayOutputStream locateRequest = new ByteArrayOutputStream();
			locateRequest.write(header.toByteArray());
			locateRequest.write(buffer.toByteArray());

			writeSynchronized(locateRequest.toByteArray());

			worb.protocols.iiop.CDR.CDRInputStream buf = new CDRInputStream(in);
			GIOPMessageHeader rh = GIOPMessageHeader.readGIOPMessageHeader(buf);
			// The byte order from the reply is kept and handed to every RequestImpl that request()
			// creates.
			b_order = rh.getByteOrder();
			byte[] bytes = null;
			if (rh.getMessageSize() > 0) {
				long size = rh.getMessageSize();
				// Sizes beyond int range are rejected before the cast, so the cast below cannot
				// wrap to a negative length.
				if (size > Integer.MAX_VALUE) {
					throw new IOException("message size out of range");
				}
				DataInputStream dis = new DataInputStream(buf.getInputStream());
				bytes = readMessageBody(dis, (int) size);

				for (int i = 0; i < bytes.length; i++) {
					byte[] hexChar = COctet.toHexBytes(bytes[i]);
					if (false) {
						System.out.print(new StringBuffer(" ").append((char) hexChar[0]).toString());
						System.out.print((char) hexChar[1]);
					}
				}
			}
			// LocateReply
			if (rh.getMessageType() == 4) {
				LocateReplyMessage lrep =
					LocateReplyMessage.readLocateReplyMessage(new CDRByteArrayInputStream(bytes, rh.getByteOrder(), 12), rh.getByteOrder());
				lrep.getLocateStatus();
			}
		} catch (UnknownHostException e) {
		} catch (IOException e) {
		} finally {
			// the probe's socket would hold one of the server's workers
			try { if (connection != null) connection.close(); } catch (IOException e) {}
		}
	}

	/**
	 * Maps operation names to the case numbers used in invokeD.
	 */
	private static Dictionary _methods = new Hashtable();

	static {
		_methods.put("_release", new Integer(0));
		_methods.put("_is_a", new Integer(1));
		_methods.put("_non_existent", new Integer(2));
		_methods.put("_hash", new Integer(3));
	}

	/* ---------------- UNSUPPORTED METHODS ------------------------------------------- */

	/**
	 * Create a RequestInterface instance.
	 * UNSUPPORTED METHOD
	 */
	public Request create_request(org.omg.CORBA.Object target, Context context, String operation, NVList parameters, NamedValue result) {
		return null;
	}

	/**
	 * Create a RequestInterface instance.
	 * UNSUPPORTED METHOD
	 */
	public Request create_request(
		org.omg.CORBA.Object target,
		Context context,
		String operation,
		NVList parameters,
		NamedValue result,
		ExceptionList exceptions,
		ContextList contextList) {
		return null;
	}

	//****************************************************************************************************
	// implements org.omg.CORBA.portable.Delegate
	//****************************************************************************************************

	/**
	 * Duplicate an Object Reference
	 */
	public org.omg.CORBA.Object duplicate(org.omg.CORBA.Object target) {
		return target;
	}

	/**
	 * get interface
	 * UNSUPPORTED METHOD
	 */
	public InterfaceDef get_interface(org.omg.CORBA.Object target) {
		return null;
	}

	public org.omg.CORBA.Object get_interface_def(org.omg.CORBA.Object target) {
		return get_interface(target);
	}

	/**
	 * Get a hash code for an Object; always the same value, kept within 0..max (an unsigned long)
	 */
	public int hash(org.omg.CORBA.Object target, int max) {
		return (int) (1110 % ((max & 0xffffffffL) + 1));
	}

	public boolean invokeD(ServerRequestImpl request) {
		boolean allright = false;
		try {
			// An operation not in _methods gives a null Integer. Unboxing it throws
			// NullPointerException, and the catch turns that into false.
			switch (((Integer) _methods.get(request.op_name())).intValue()) {
				case 0 : // _release
					request.params(orb.create_list(0));
					org.omg.CORBA.Any rel = orb.create_any();
					rel.type(orb.get_primitive_tc(TCKind.tk_void));
					request.result(rel);
					allright = true;
					break;
				case 1 : // _is_a - type_id
					// The list goes to request.params before the string is extracted, so the Any
					// is only read after params has had it.
					org.omg.CORBA.NVList isaparam = orb.create_list(0);
					org.omg.CORBA.Any isatype = orb.create_any();
					isatype.type(ORB.init().get_primitive_tc(TCKind.tk_string));
					isaparam.add_value("repository_id", isatype, org.omg.CORBA.ARG_IN.value);

					request.params(isaparam);
					String type_id = isatype.extract_string();
					// is_a asks the object at host:port, so the reply is its answer.
					boolean isr = is_a(dis, type_id);
					org.omg.CORBA.Any isaret = orb.create_any();
					isaret.type(orb.get_primitive_tc(TCKind.tk_boolean));
					isaret.insert_boolean(isr);
					request.result(isaret);
					allright = true;
					break;
				case 2 : // _non_existent
					request.params(orb.create_list(0));
					org.omg.CORBA.Any nonex = orb.create_any();
					nonex.type(orb.get_primitive_tc(TCKind.tk_boolean));
					nonex.insert_boolean(non_existent(obj));
					request.result(nonex);
					allright = true;
					break;
				case 3 : // _hash
					NVList hashparam = orb.create_list(0);
					Any hasharg = orb.create_any();
					hasharg.type(ORB.init().get_primitive_tc(TCKind.tk_long));
					hashparam.add_value("maximum", hasharg, org.omg.CORBA.ARG_IN.value);
					request.params(hashparam);
					Any hashval = orb.create_any();
					hashval.type(orb.get_primitive_tc(TCKind.tk_long));
					hashval.insert_long(hash(obj, hasharg.extract_long()));
					request.result(hashval);
					allright = true;
					break;
				default: return false;
			}
		} catch (NullPointerException e) {
			return false;
		}
		return allright;
	}

	/**
	 * Determine type compatibility: the object itself is asked, by a remote _is_a
	 */
	public boolean is_a(org.omg.CORBA.Object target, String type_id) {
		Request isa = request(target, "_is_a");
		isa.add_in_arg().insert_string(type_id);
		isa.set_return_type(orb.get_primitive_tc(TCKind.tk_boolean));
		isa.invoke();
		return isa.return_value().extract_boolean();
	}

	/**
	 * Determine object equivalence
	 * UNSUPPORTED METHOD
	 */
	public boolean is_equivalent(org.omg.CORBA.Object target, org.omg.CORBA.Object other) {
		return false;
	}

	/**
	 * Determine object existence
	 * UNSUPPORTED METHOD
	 */
	public boolean non_existent(org.omg.CORBA.Object target) {
		return false;
	}

	/**
	 * Return ORB associated with object
	 */
	public ORB orb(org.omg.CORBA.Object target) {
		return orb;
	}

	/**
	 * Release a "data structure"; does nothing
	 */
	public void release(org.omg.CORBA.Object target) {
	}

	/**
	 * Create a RequestInterface instance.
	 */
	public Request request(org.omg.CORBA.Object target, String operation) {
		RequestImpl r = null;
		try {
			// Each call opens a new socket and replaces connection. An IOException gets one more
			// attempt, an unknown host gets none, and COMM_FAILURE is raised if no attempt succeeds.
			connection = new Socket(host, port);
			r = new RequestImpl(host, port, operation, objKey, connection.getOutputStream(), connection.getInputStream(), b_order);
		} catch (UnknownHostException e) {
		} catch (IOException e) {
			// one more attempt
			try {
				connection = new Socket(host, port);
				r = new RequestImpl(host, port, operation, objKey, connection.getOutputStream(), connection.getInputStream(), b_order);
			} catch (UnknownHostException e2) {
			} catch (IOException e2) {
			}
		}
		if (r == null)
			throw new org.omg.CORBA.COMM_FAILURE("cannot connect to " + host + ":" + port);
		return r;
	}

	/**
	 * The body of a request from a streaming stub (the stubs of the CORBA API jar): its GIOP
	 * request header is written, the stub writes the arguments after it.
	 */
	static class StreamRequest extends CDRByteArrayOutputStream {
		boolean responseExpected;

		StreamRequest(boolean order) {
			super(order, 12);
		}
	}

	public org.omg.CORBA.portable.OutputStream request(org.omg.CORBA.Object target, String operation, boolean responseExpected) {
		StreamRequest out = new StreamRequest(b_order);
		out.responseExpected = responseExpected;
		try {
			new RequestMessage(new ServiceContextList(), new CULong(1), responseExpected, objKey, operation,
					   new PrincipalImpl("nobody")).write(out, b_order);
		} catch (IOException e) {
			throw new MARSHAL(e.toString());
		}
		return out;
	}

	/**
	 * Sends the request over a connection of its own, as RequestImpl does, and hands the reply
	 * back positioned after its header: the results for NO_EXCEPTION, an ApplicationException at
	 * the exception's id for USER_EXCEPTION; a SYSTEM_EXCEPTION is thrown.
	 */
	public org.omg.CORBA.portable.InputStream invoke(org.omg.CORBA.Object target, org.omg.CORBA.portable.OutputStream output)
		throws ApplicationException, RemarshalException {
		StreamRequest request = (StreamRequest) output;
		byte[] body = request.toByteArray();
		try (Socket socket = new Socket(host, port)) {
			OutputStream out = socket.getOutputStream();
			out.write(new GIOPMessageHeader(new IIOPVersion((byte) 1, (byte) 0), b_order, 0, body.length).toByteArray());
			out.write(body);
			out.flush();
			if (!request.responseExpected) {
				return null;
			}
			CDRInputStream in = new CDRInputStream(socket.getInputStream());
			GIOPMessageHeader header = GIOPMessageHeader.readGIOPMessageHeader(in);
			byte[] reply = readMessageBody(new DataInputStream(in.getInputStream()), (int) header.getMessageSize());
			boolean order = header.getByteOrder();
			CDRInputStream result = new CDRByteArrayInputStream(reply, order, 12);
			int status = ReplyMessage.readReplyMessage(result, order).getReplyStatus();
			if (status == 1) {
				// the exception's helper reads the id again, so it gets a stream that stands at it
				String id = result.read_string();
				result = new CDRByteArrayInputStream(reply, order, 12);
				ReplyMessage.readReplyMessage(result, order);
				throw new ApplicationException(id, result);
			}
			if (status == 2) {
				RequestImpl.throwSystemException(result);
			}
			return result;
		} catch (IOException e) {
			throw new COMM_FAILURE(e.toString());
		}
	}

	/**
	 * The reply was read whole and its connection is closed: nothing to release.
	 */
	public void releaseReply(org.omg.CORBA.Object target, org.omg.CORBA.portable.InputStream input) {
	}

	/**
	 * Reads exactly size bytes through a buffer of at most 8192, so memory grows with the data
	 * that actually arrives rather than with the header's claim. Size 20000 with full reads takes
	 * 8192, 8192, then 3616. A stream that ends early throws EOFException.
	 */
	private static byte[] readMessageBody(InputStream input, int size) throws IOException {
		byte[] chunk = new byte[Math.min(size, 8192)];
		ByteArrayOutputStream body = new ByteArrayOutputStream(chunk.length);
		int remaining = size;
		while (remaining > 0) {
			int n = input.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0) {
				throw new EOFException();
			}
			body.write(chunk, 0, n);
			remaining -= n;
		}
		return body.toByteArray();
	}

	final void writeSynchronized(byte b[]) throws IOException {
		// Locking on out keeps concurrent messages from interleaving, and flushing inside the lock
		// sends each one whole.
		synchronized (out) {
			out.write(b);
			out.flush();
		}
	}

}
