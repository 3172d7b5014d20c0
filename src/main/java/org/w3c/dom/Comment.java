/*
 * A CharacterData node type that adds no methods of its own.
 */
package org.w3c.dom;

public interface Comment extends CharacterData {
}
