package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class AmberKind extends SignalKind {
    public static final AmberKind INSTANCE = new AmberKind();
}
