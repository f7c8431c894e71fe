package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class CrimsonKind extends SignalKind {
    public static final CrimsonKind INSTANCE = new CrimsonKind();
}
