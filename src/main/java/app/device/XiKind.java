package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class XiKind extends SignalKind {
    public static final XiKind INSTANCE = new XiKind();
}
