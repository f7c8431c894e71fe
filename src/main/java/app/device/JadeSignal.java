package app.device;

/**
 * Binds a String value and status to JadeKind's key.
 */
public final class JadeSignal extends Signal {
    public JadeSignal(String name, SignalStatus status) {
        super(JadeKind.INSTANCE.key(), name, status);
    }
}
