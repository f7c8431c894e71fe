package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class ZuluKind extends SignalKind {
    public static final ZuluKind INSTANCE = new ZuluKind();
}
