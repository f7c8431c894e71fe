package app.device;

/**
 * Binds a String value and status to OliveKind's key.
 */
public final class OliveSignal extends Signal {
    public OliveSignal(String value, SignalStatus status) {
        super(OliveKind.INSTANCE.key(), value, status);
    }
}
