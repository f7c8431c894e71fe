package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class HotelKind extends SignalKind {
    public static final HotelKind INSTANCE = new HotelKind();
}
