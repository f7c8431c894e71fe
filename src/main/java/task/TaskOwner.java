/*
 * Each owner makes its own completion source and, while being constructed, registers a
 * CancelForwarder for itself with the token; getTask reads that source.
 */
package task;

/**
 * Holds a task whose completion source is canceled when the given token is.
 */
public class TaskOwner {
    public final TaskCompletionSource task = new TaskCompletionSource();

    public TaskOwner(CancellationToken cancellationToken) {
        cancellationToken.register(new CancelForwarder(this));
    }

    public static TaskCompletionSource getTask(TaskOwner taskOwner) {
        return taskOwner.task;
    }
}
