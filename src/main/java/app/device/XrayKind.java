package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class XrayKind extends SignalKind {
    public static final XrayKind INSTANCE = new XrayKind();
}
