package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class NuKind extends SignalKind {
    public static final NuKind INSTANCE = new NuKind();
}
