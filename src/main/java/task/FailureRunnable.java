/*
 * Delivers a failed task's exception to the dispatcher's listener while holding the dispatcher's
 * lock.
 */
package task;

import com.google.android.gms.common.internal.Preconditions;

public final class FailureRunnable implements Runnable {
    public final FailureDispatcher dispatcher;
    public final Task task;

    public FailureRunnable(FailureDispatcher failureDispatcher, Task task) {
        this.dispatcher = failureDispatcher;
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        synchronized (FailureDispatcher.getLock(this.dispatcher)) {
            if (FailureDispatcher.getListener(this.dispatcher) != null) {
                // Preconditions.checkNotNull throws NullPointerException when the task has no
                // exception, so this runnable must be posted only for failed tasks.
                FailureDispatcher.getListener(this.dispatcher).onFailure((Exception) Preconditions.checkNotNull(this.task.getException()));
            }
        }
    }
}
