package app.device;

/**
 * Binds an Integer value and status to TealKind's key.
 */
public final class TealSignal extends Signal {
    public TealSignal(Integer value, SignalStatus status) {
        super(TealKind.INSTANCE.key(), value, status);
    }
}
