/*
 * Marker interface extending Link, with no methods of its own.
 */
package app.model;

public interface Item extends Link {
}
