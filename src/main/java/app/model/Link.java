/*
 * Marker interface extending Element; Item and Pair2 build on it.
 */
package app.model;

public interface Link extends Element {
}
