package app.device;

/**
 * Declares no methods of its own.
 */
public interface ConfigDecoder {
}
