package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class PhiKind extends SignalKind {
    public static final PhiKind INSTANCE = new PhiKind();
}
