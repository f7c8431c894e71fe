/*
 * Callback for a task that ended canceled.
 */
package task;

public interface OnCanceledListener {
    void onCanceled();
}
