package app.device;

/**
 * Has no fields or methods, so it carries no data.
 */
public final class EmptyHolder {
}
