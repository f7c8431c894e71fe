package app.device;

/**
 * Common base for marker singletons such as AlphaMarker.
 */
public abstract class Marker {
}
