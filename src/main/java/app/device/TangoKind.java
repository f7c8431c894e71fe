package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class TangoKind extends SignalKind {
    public static final TangoKind INSTANCE = new TangoKind();
}
