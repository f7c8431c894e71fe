package app.device;

/**
 * Binds an Integer value and status to OmicronKind's key.
 */
public final class OmicronSignal extends Signal {
    public OmicronSignal(Integer value, SignalStatus status) {
        super(OmicronKind.INSTANCE.key(), value, status);
    }
}
