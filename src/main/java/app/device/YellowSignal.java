package app.device;

/**
 * Binds a String value and status to YellowKind's key.
 */
public final class YellowSignal extends Signal {
    public YellowSignal(String value, SignalStatus status) {
        super(YellowKind.INSTANCE.key(), value, status);
    }
}
