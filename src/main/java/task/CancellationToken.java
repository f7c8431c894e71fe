/*
 * Token that accepts CancellationListeners through register, which returns a token.
 */
package task;

public abstract class CancellationToken {
    public abstract CancellationToken register(CancellationListener cancellationListener);
}
