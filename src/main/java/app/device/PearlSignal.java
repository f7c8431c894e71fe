package app.device;

import java.util.List;

/**
 * Binds a List value and status to PearlKind's key.
 */
public final class PearlSignal extends Signal {
    public PearlSignal(List value, SignalStatus status) {
        super(PearlKind.INSTANCE.key(), value, status);
    }
}
