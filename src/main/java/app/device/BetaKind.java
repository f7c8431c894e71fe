package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class BetaKind extends SignalKind {
    public static final BetaKind INSTANCE = new BetaKind();
}
