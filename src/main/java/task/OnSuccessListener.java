/*
 * Callback receiving the result of a successful task.
 */
package task;

public interface OnSuccessListener {
    void onSuccess(Object obj);
}
