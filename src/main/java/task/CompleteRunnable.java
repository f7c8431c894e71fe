/*
 * Runs on the dispatcher's executor and passes the task to the dispatcher's OnCompleteListener.
 */
package task;

public final class CompleteRunnable implements Runnable {
    public final CompleteDispatcher dispatcher;
    public final Task task;

    public CompleteRunnable(CompleteDispatcher completeDispatcher, Task task) {
        this.dispatcher = completeDispatcher;
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The dispatcher's lock is held across both the null check and the callback, so both see
        // the same listener; a slow callback holds up anything else waiting on that lock.
        synchronized (CompleteDispatcher.getLock(this.dispatcher)) {
            if (CompleteDispatcher.getListener(this.dispatcher) != null) {
                CompleteDispatcher.getListener(this.dispatcher).onComplete(this.task);
            }
        }
    }
}
