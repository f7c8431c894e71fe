package app.device;

/**
 * Wraps any Throwable that has no more specific cause type.
 */
public final class OtherCause extends ErrorCause {
    public OtherCause(Throwable cause) {
        super(cause);
    }
}
