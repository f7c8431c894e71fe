/*
 * Declares isSameAs, a yes-or-no test over two Link values; Store extends it.
 */
package app.model;

public interface Comparable {
    boolean isSameAs(Link first, Link second);
}
