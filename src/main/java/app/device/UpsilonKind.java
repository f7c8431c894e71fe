package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class UpsilonKind extends SignalKind {
    public static final UpsilonKind INSTANCE = new UpsilonKind();
}
