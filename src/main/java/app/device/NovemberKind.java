package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class NovemberKind extends SignalKind {
    public static final NovemberKind INSTANCE = new NovemberKind();
}
