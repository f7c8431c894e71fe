package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class BetaCategory extends Category {
    public static final BetaCategory INSTANCE = new BetaCategory();
}
