/*
 * Signals an attempt to complete a task that has already completed, with a message naming the
 * first outcome and that task's exception as cause. fromCompletedTask checks failure, then
 * success, then cancellation; a successful task with result 5 gives Complete with: result 5. Given
 * an incomplete task it returns a plain IllegalStateException instead.
 */
package task;

public final class DuplicateCompletionException extends IllegalStateException {
    public DuplicateCompletionException(String message, Throwable cause) {
        super(message, cause);
    }

    public static IllegalStateException fromCompletedTask(Task task) {
        String message;
        if (!task.isComplete()) {
            return new IllegalStateException("DuplicateTaskCompletionException can only be created from completed Task.");
        }
        Exception exception = task.getException();
        if (exception != null) {
            message = "failure";
        } else if (task.isSuccessful()) {
            message = "result ".concat(String.valueOf(task.getResult()));
        } else if (task.isCanceled()) {
            message = "cancellation";
        } else {
            message = "unknown issue";
        }
        return new DuplicateCompletionException("Complete with: ".concat(message), exception);
    }
}
