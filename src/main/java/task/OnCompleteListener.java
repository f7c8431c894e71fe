/*
 * Callback for a finished task of any outcome.
 */
package task;

public interface OnCompleteListener {
    void onComplete(Task task);
}
