package app.device;

/**
 * Has no state; instances carry no data.
 */
public final class EmptyRecord {
}
