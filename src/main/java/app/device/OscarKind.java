package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class OscarKind extends SignalKind {
    public static final OscarKind INSTANCE = new OscarKind();
}
