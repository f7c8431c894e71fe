package app.device;

/**
 * Binds a String value and status to IotaKind's key.
 */
public final class IotaSignal extends Signal {
    public IotaSignal(String value, SignalStatus status) {
        super(IotaKind.INSTANCE.key(), value, status);
    }
}
