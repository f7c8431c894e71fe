package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class IndigoKind extends SignalKind {
    public static final IndigoKind INSTANCE = new IndigoKind();
}
