package app.device;

/**
 * The base of the Mode singletons (AlphaMode ...); it declares nothing.
 */
public abstract class Mode {
}
