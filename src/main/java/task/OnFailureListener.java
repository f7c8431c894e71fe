/*
 * Callback receiving the exception of a failed task.
 */
package task;

public interface OnFailureListener {
    void onFailure(Exception exc);
}
