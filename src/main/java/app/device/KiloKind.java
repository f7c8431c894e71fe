package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class KiloKind extends SignalKind {
    public static final KiloKind INSTANCE = new KiloKind();
}
