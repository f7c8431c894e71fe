package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class RomeoKind extends SignalKind {
    public static final RomeoKind INSTANCE = new RomeoKind();
}
