package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class JadeKind extends SignalKind {
    public static final JadeKind INSTANCE = new JadeKind();
}
