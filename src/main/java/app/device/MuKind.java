package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class MuKind extends SignalKind {
    public static final MuKind INSTANCE = new MuKind();
}
