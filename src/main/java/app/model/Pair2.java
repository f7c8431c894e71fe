/*
 * Marker interface extending Link; Relation builds on it without adding methods.
 */
package app.model;

public interface Pair2 extends Link {
}
