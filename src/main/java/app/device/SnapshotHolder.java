package app.device;

/**
 * Holds a single Snapshot that cannot be reassigned.
 */
public final class SnapshotHolder {
    public final Snapshot value;

    public SnapshotHolder(Snapshot value) {
        this.value = value;
    }
}
