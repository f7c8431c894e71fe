package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class BetaMode extends Mode {
    public static final BetaMode INSTANCE = new BetaMode();
}
