package app.device;

/**
 * Status with the fixed code -2, shared through INSTANCE.
 */
public final class MinusTwoStatus extends SignalStatus {
    public static final MinusTwoStatus INSTANCE = new MinusTwoStatus();
    public MinusTwoStatus() { super(-2); }
}
