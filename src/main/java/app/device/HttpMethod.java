package app.device;

/**
 * Common base for HTTP method types.
 */
public abstract class HttpMethod {
}
