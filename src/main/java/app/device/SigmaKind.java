package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class SigmaKind extends SignalKind {
    public static final SigmaKind INSTANCE = new SigmaKind();
}
