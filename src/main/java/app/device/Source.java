package app.device;

/**
 * The base of the Source singletons (AlphaSource ...); it declares nothing.
 */
public abstract class Source {
}
