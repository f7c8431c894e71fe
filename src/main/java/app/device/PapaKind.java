package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class PapaKind extends SignalKind {
    public static final PapaKind INSTANCE = new PapaKind();
}
