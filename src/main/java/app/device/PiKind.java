package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class PiKind extends SignalKind {
    public static final PiKind INSTANCE = new PiKind();
}
