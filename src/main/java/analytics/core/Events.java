package analytics.core;

/**
 * The events API that Countly.getEvents() hands out once the SDK is initialised.
 */
public class Events {
}
