/*
 * Node type with no members beyond those Node declares.
 */
package org.w3c.dom;

public interface EntityReference extends Node {
}
