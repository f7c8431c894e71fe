package app.device;

/**
 * Holds a byte array with a validity flag; the array reference is not copied.
 */
public final class ByteBlob {
    public final byte[] value;
    public final boolean isValid;

    public ByteBlob(byte[] value, boolean isValid) {
        this.value = value;
        this.isValid = isValid;
    }
}
