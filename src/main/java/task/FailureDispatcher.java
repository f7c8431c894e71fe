/*
 * TaskListener that passes failed tasks to an OnFailureListener through a FailureRunnable on the
 * given executor. The listener is checked under the lock before posting and checked again by the
 * runnable under the same lock.
 */
package task;

import java.util.concurrent.Executor;

public final class FailureDispatcher implements TaskListener {
    public final Executor executor;
    public final Object lock = new Object();
    public OnFailureListener listener;

    public FailureDispatcher(Executor executor, OnFailureListener onFailureListener) {
        this.executor = executor;
        this.listener = onFailureListener;
    }

    @Override // task.TaskListener
    public final void dispatch(Task task) {
        // Only a task that is neither successful nor canceled passes on, which keeps
        // FailureRunnable from running for a task without an exception.
        if (task.isSuccessful() || task.isCanceled()) {
            return;
        }
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        this.executor.execute(new FailureRunnable(this, task));
    }

    public static Object getLock(FailureDispatcher failureDispatcher) {
        return failureDispatcher.lock;
    }

    public static OnFailureListener getListener(FailureDispatcher failureDispatcher) {
        return failureDispatcher.listener;
    }
}
