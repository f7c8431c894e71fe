package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class CharlieKind extends SignalKind {
    public static final CharlieKind INSTANCE = new CharlieKind();
}
