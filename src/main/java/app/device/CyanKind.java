package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class CyanKind extends SignalKind {
    public static final CyanKind INSTANCE = new CyanKind();
}
