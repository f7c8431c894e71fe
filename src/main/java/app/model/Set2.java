/*
 * Marker interface extending Element; Group extends it and adds nothing.
 */
package app.model;

public interface Set2 extends Element {
}
