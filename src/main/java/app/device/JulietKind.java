package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class JulietKind extends SignalKind {
    public static final JulietKind INSTANCE = new JulietKind();
}
