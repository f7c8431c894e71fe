/*
 * Owns one CancellationTokenImpl made at construction; cancel triggers it, and getToken returns
 * that same object, so every caller shares one cancellation.
 */
package task;

public class CancellationTokenSource {
    public final CancellationTokenImpl token;

    public CancellationTokenSource() {
        this.token = new CancellationTokenImpl();
    }

    public void cancel() {
        this.token.cancel();
    }

    public CancellationToken getToken() {
        return this.token;
    }
}
