package com.renredex.freedom;

import org.w3c.dom.DOMException;

/**
 * A {@link DOMException} that accepts an <code>int</code> exception code.
 */

public class IWTDOMException extends DOMException {
	/**
	 * Create a DOMException with a given exception code.
	 * @param code The exception code defined by W3C.
	 */

	public IWTDOMException(int code) {
		// The code is cast to short, so values outside the short range wrap.
		super((short)code, "");
		}

	/**
	 * Create a DOMException with a given exception code and format message.
	 * @param code The exception code defined by W3C.
	 * @param msg The format message.
	 */

	public IWTDOMException(int code, String msg) {
		super((short)code, msg);
		}
	}
