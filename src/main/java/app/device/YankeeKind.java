package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class YankeeKind extends SignalKind {
    public static final YankeeKind INSTANCE = new YankeeKind();
}
