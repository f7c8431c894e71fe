package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class LilacKind extends SignalKind {
    public static final LilacKind INSTANCE = new LilacKind();
}
