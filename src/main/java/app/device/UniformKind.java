package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class UniformKind extends SignalKind {
    public static final UniformKind INSTANCE = new UniformKind();
}
