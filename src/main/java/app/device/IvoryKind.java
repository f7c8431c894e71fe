package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class IvoryKind extends SignalKind {
    public static final IvoryKind INSTANCE = new IvoryKind();
}
