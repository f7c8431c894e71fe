package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class AlphaKind extends SignalKind {
    public static final AlphaKind INSTANCE = new AlphaKind();
}
