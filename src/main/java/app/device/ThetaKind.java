package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class ThetaKind extends SignalKind {
    public static final ThetaKind INSTANCE = new ThetaKind();
}
