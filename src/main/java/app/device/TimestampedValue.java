package app.device;

/**
 * Holds a string value with the time it was recorded, in milliseconds.
 */
public final class TimestampedValue {
    public final String value;
    public final long timeMillis;

    public TimestampedValue(String v, long t) {
        value = v;
        timeMillis = t;
    }
}
