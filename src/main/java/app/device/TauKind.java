package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class TauKind extends SignalKind {
    public static final TauKind INSTANCE = new TauKind();
}
