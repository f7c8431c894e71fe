package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class MaroonKind extends SignalKind {
    public static final MaroonKind INSTANCE = new MaroonKind();
}
