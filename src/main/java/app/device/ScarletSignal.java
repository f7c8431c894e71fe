package app.device;

/**
 * Binds a String value and status to ScarletKind's key.
 */
public final class ScarletSignal extends Signal {
    public ScarletSignal(String value, SignalStatus status) {
        super(ScarletKind.INSTANCE.key(), value, status);
    }
}
