package app.device;

/**
 * Has no fields or methods, so it carries no settings itself.
 */
public final class AppSettings {
}
