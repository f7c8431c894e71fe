package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class IndiaKind extends SignalKind {
    public static final IndiaKind INSTANCE = new IndiaKind();
}
