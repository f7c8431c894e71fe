package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class ZetaKind extends SignalKind {
    public static final ZetaKind INSTANCE = new ZetaKind();
}
