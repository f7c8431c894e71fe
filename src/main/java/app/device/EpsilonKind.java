package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class EpsilonKind extends SignalKind {
    public static final EpsilonKind INSTANCE = new EpsilonKind();
}
