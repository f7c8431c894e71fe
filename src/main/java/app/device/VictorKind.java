package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class VictorKind extends SignalKind {
    public static final VictorKind INSTANCE = new VictorKind();
}
