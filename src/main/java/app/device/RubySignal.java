package app.device;

import java.util.Map;

/**
 * Binds a Map value and status to RubyKind's key.
 */
public final class RubySignal extends Signal {
    public RubySignal(Map value, SignalStatus status) {
        super(RubyKind.INSTANCE.key(), value, status);
    }
}
