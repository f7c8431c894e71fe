/*
 * Root marker interface with no methods; Leaf and SubNode extend it.
 */
package app.model;

public interface Node {
}
