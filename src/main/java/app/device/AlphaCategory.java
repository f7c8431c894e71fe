package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class AlphaCategory extends Category {
    public static final AlphaCategory INSTANCE = new AlphaCategory();
}
