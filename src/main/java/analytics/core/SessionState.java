/*
 * The two states a session can take: completed or closed.
 */
package analytics.core;

public enum SessionState {
    COMPLETED,
    CLOSED
}
