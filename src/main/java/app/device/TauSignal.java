package app.device;

import java.util.ArrayList;

/**
 * Binds an ArrayList value and status to TauKind's key.
 */
public final class TauSignal extends Signal {
    public TauSignal(ArrayList value, SignalStatus status) {
        super(TauKind.INSTANCE.key(), value, status);
    }
}
