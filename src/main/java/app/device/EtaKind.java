package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class EtaKind extends SignalKind {
    public static final EtaKind INSTANCE = new EtaKind();
}
