package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class GolfKind extends SignalKind {
    public static final GolfKind INSTANCE = new GolfKind();
}
