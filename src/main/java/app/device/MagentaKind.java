package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class MagentaKind extends SignalKind {
    public static final MagentaKind INSTANCE = new MagentaKind();
}
