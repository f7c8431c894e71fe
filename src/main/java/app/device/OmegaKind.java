package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class OmegaKind extends SignalKind {
    public static final OmegaKind INSTANCE = new OmegaKind();
}
