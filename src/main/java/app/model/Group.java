/*
 * Marker interface: a Group is a Set2 and adds no methods.
 */
package app.model;

public interface Group extends Set2 {
}
