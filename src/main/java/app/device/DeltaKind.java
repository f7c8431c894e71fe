package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class DeltaKind extends SignalKind {
    public static final DeltaKind INSTANCE = new DeltaKind();
}
