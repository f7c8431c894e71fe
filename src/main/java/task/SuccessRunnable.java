/*
 * Passes a successful task's result to the dispatcher's OnSuccessListener on the dispatcher's
 * executor.
 */
package task;

public final class SuccessRunnable implements Runnable {
    public final SuccessDispatcher dispatcher;
    public final Task task;

    public SuccessRunnable(SuccessDispatcher successDispatcher, Task task) {
        this.dispatcher = successDispatcher;
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The dispatcher's lock is held across the null check and the callback, so both see the
        // same listener; a slow callback holds up others waiting on that lock.
        synchronized (SuccessDispatcher.getLock(this.dispatcher)) {
            if (SuccessDispatcher.getListener(this.dispatcher) != null) {
                SuccessDispatcher.getListener(this.dispatcher).onSuccess(this.task.getResult());
            }
        }
    }
}
