/*
 * Each status keeps one int code, set once by the subclass constructor.
 */
package app.device;

/**
 * The status of a signal, as the code it is sent with.
 */
public abstract class SignalStatus {
    public final int code;

    public SignalStatus(int code) {
        this.code = code;
    }
}
