package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class QuebecKind extends SignalKind {
    public static final QuebecKind INSTANCE = new QuebecKind();
}
