package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class LimaKind extends SignalKind {
    public static final LimaKind INSTANCE = new LimaKind();
}
