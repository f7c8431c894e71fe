/*
 * Extends Store with a single isReady query and nothing else.
 */
package app.model;

public interface ReadyStore extends Store {
    boolean isReady();
}
