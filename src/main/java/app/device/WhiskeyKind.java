package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class WhiskeyKind extends SignalKind {
    public static final WhiskeyKind INSTANCE = new WhiskeyKind();
}
