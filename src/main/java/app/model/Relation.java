/*
 * Marker interface extending Pair2; Store's relation queries take it.
 */
package app.model;

public interface Relation extends Pair2 {
}
