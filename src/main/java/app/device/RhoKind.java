package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class RhoKind extends SignalKind {
    public static final RhoKind INSTANCE = new RhoKind();
}
