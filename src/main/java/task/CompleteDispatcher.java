/*
 * TaskListener that hands each dispatched task, whatever its outcome, to an OnCompleteListener
 * through a CompleteRunnable on the given executor. The listener is checked under the lock before
 * posting and checked again by the runnable under the same lock, reached through the static
 * accessors, so a listener set to null in between is not called.
 */
package task;

import java.util.concurrent.Executor;

public final class CompleteDispatcher implements TaskListener {
    public final Executor executor;
    public final Object lock = new Object();
    public OnCompleteListener listener;

    public CompleteDispatcher(Executor executor, OnCompleteListener onCompleteListener) {
        this.executor = executor;
        this.listener = onCompleteListener;
    }

    @Override // task.TaskListener
    public final void dispatch(Task task) {
        // Only the null check is locked; execute runs after the lock is released.
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        this.executor.execute(new CompleteRunnable(this, task));
    }

    public static Object getLock(CompleteDispatcher completeDispatcher) {
        return completeDispatcher.lock;
    }

    public static OnCompleteListener getListener(CompleteDispatcher completeDispatcher) {
        return completeDispatcher.listener;
    }
}
