package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class EchoKind extends SignalKind {
    public static final EchoKind INSTANCE = new EchoKind();
}
