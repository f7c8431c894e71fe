package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class SierraKind extends SignalKind {
    public static final SierraKind INSTANCE = new SierraKind();
}
