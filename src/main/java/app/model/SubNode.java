/*
 * Marker interface extending Node; getSubNode returns it and getSubItem takes it.
 */
package app.model;

public interface SubNode extends Node {
}
