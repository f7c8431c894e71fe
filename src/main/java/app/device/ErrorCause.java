/*
 * Keeps the throwable behind a failure in a final field set at construction.
 */
package app.device;

/**
 * Why a collection failed, with the throwable that caused it.
 */
public abstract class ErrorCause {
    public final Throwable cause;

    public ErrorCause(Throwable cause) {
        this.cause = cause;
    }
}
