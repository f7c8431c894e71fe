package app.device;

/**
 * Abstract base with no shared state.
 */
public abstract class BaseSupport {
}
