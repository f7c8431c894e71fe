package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class OmicronKind extends SignalKind {
    public static final OmicronKind INSTANCE = new OmicronKind();
}
