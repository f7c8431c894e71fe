package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class IotaKind extends SignalKind {
    public static final IotaKind INSTANCE = new IotaKind();
}
