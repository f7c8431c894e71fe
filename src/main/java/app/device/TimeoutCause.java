package app.device;

import java.util.concurrent.TimeoutException;

/**
 * Wraps a TimeoutException so timeouts can be told apart from other causes.
 */
public final class TimeoutCause extends ErrorCause {
    public TimeoutCause(TimeoutException cause) {
        super(cause);
    }
}
