/*
 * Callback with no arguments, run when a cancellation is signalled.
 */
package task;

public interface CancellationListener {
    void onCanceled();
}
