/*
 * RuntimeException wrapping a cause; ContinueWithRunnable reports an Exception cause directly
 * instead of the wrapper.
 */
package task;

public class TaskContinuationException extends RuntimeException {
    public TaskContinuationException(Throwable cause) {
        super(cause);
    }
}
