package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class ChiKind extends SignalKind {
    public static final ChiKind INSTANCE = new ChiKind();
}
