package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class AlphaFlag extends Flag {
    public static final AlphaFlag INSTANCE = new AlphaFlag();
}
