package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class FoxtrotKind extends SignalKind {
    public static final FoxtrotKind INSTANCE = new FoxtrotKind();
}
