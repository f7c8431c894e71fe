package app.device;

/**
 * Binds a String value and status to OrangeKind's key.
 */
public final class OrangeSignal extends Signal {
    public OrangeSignal(String value, SignalStatus status) {
        super(OrangeKind.INSTANCE.key(), value, status);
    }
}
