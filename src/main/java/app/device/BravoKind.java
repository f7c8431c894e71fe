package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class BravoKind extends SignalKind {
    public static final BravoKind INSTANCE = new BravoKind();
}
