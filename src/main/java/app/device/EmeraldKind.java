package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class EmeraldKind extends SignalKind {
    public static final EmeraldKind INSTANCE = new EmeraldKind();
}
