/*
 * CancellationListener that, when cancellation fires, marks the task of its TaskOwner as canceled.
 */
package task;

public final class CancelForwarder implements CancellationListener {
    public final TaskOwner source;

    public CancelForwarder(TaskOwner taskOwner) {
        this.source = taskOwner;
    }

    @Override // task.CancellationListener
    public final void onCanceled() {
        TaskOwner.getTask(this.source).setCanceled();
    }
}
