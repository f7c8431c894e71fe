package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class AlphaSource extends Source {
    public static final AlphaSource INSTANCE = new AlphaSource();
}
