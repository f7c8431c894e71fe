package app.device;

/**
 * Status with the fixed code -3, shared through INSTANCE.
 */
public final class MinusThreeStatus extends SignalStatus {
    public static final MinusThreeStatus INSTANCE = new MinusThreeStatus();
    public MinusThreeStatus() { super(-3); }
}
