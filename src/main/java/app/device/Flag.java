package app.device;

/**
 * Common base for the flag singletons such as AlphaFlag.
 */
public abstract class Flag {
}
