package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class AlphaMode extends Mode {
    public static final AlphaMode INSTANCE = new AlphaMode();
}
