package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class MikeKind extends SignalKind {
    public static final MikeKind INSTANCE = new MikeKind();
}
