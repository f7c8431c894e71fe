package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class AlphaMarker extends Marker {
    public static final AlphaMarker INSTANCE = new AlphaMarker();
}
