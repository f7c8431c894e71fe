package app.device;

/**
 * Binds a Boolean value and status to NavyKind's key.
 */
public final class NavySignal extends Signal {
    public NavySignal(Boolean value, SignalStatus status) {
        super(NavyKind.INSTANCE.key(), value, status);
    }
}
