/*
 * A Node type that adds no methods of its own.
 */
package org.w3c.dom;

public interface Entity extends Node {
}
