package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class KappaKind extends SignalKind {
    public static final KappaKind INSTANCE = new KappaKind();
}
