package app.device;

/**
 * Holds a single Collector that cannot be reassigned.
 */
public final class CollectorHolder {
    public final Collector value;

    public CollectorHolder(Collector value) {
        this.value = value;
    }
}
