package app.device;

/**
 * Pairs a FallbackConfig with the Source it came from.
 */
public final class SensorReading {
    public final FallbackConfig first;
    public final Source second;

    public SensorReading(FallbackConfig first, Source second) {
        this.first = first;
        this.second = second;
    }
}
