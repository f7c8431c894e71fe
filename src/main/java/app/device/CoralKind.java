package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class CoralKind extends SignalKind {
    public static final CoralKind INSTANCE = new CoralKind();
}
