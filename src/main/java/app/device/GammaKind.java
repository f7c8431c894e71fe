package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class GammaKind extends SignalKind {
    public static final GammaKind INSTANCE = new GammaKind();
}
