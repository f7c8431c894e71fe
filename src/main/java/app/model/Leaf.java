/*
 * Marker interface extending Node, with no methods of its own.
 */
package app.model;

public interface Leaf extends Node {
}
