/*
 * Unchecked exception that carries a short DOM error code in the public code field, alongside its
 * message.
 */
package org.w3c.dom;

/**
 * Unchecked, so DOM methods may throw it without declaring it. The code is one of the W3C
 * exception codes (1 index size, 3 hierarchy request, 8 not found, ...).
 */
public class DOMException extends RuntimeException {

    public short code;

    public DOMException(short code, String message) {
        super(message);
        this.code = code;
    }
}
