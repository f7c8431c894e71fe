package app.device;

/**
 * The base of the Category singletons (AlphaCategory ...); it declares nothing.
 */
public abstract class Category {
}
