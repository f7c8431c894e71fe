package app.device;

import java.util.LinkedHashMap;

/**
 * Binds an insertion-ordered map value and status to VioletKind's key.
 */
public final class VioletSignal extends Signal {
    public VioletSignal(LinkedHashMap value, SignalStatus status) {
        super(VioletKind.INSTANCE.key(), value, status);
    }
}
