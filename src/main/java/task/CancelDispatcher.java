/*
 * TaskListener that, when a dispatched task is canceled, posts a CancelRunnable for its
 * OnCanceledListener to its executor. The listener is checked under the lock before posting, and
 * the static getLock and getListener expose that same lock and listener to code outside the
 * instance.
 */
package task;

import java.util.concurrent.Executor;

public final class CancelDispatcher implements TaskListener {
    public final Executor executor;
    public final Object lock = new Object();
    public OnCanceledListener listener;

    public CancelDispatcher(Executor executor, OnCanceledListener onCanceledListener) {
        this.executor = executor;
        this.listener = onCanceledListener;
    }

    @Override // task.TaskListener
    public final void dispatch(Task task) {
        // Successful and failed tasks are ignored; only a canceled task leads to a post.
        if (task.isCanceled()) {
            // Only the null check runs under the lock; execute is called after the lock is
            // released, so an inline executor such as DirectExecutor runs the runnable without
            // this lock already held.
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new CancelRunnable(this));
        }
    }

    public static Object getLock(CancelDispatcher cancelDispatcher) {
        return cancelDispatcher.lock;
    }

    public static OnCanceledListener getListener(CancelDispatcher cancelDispatcher) {
        return cancelDispatcher.listener;
    }
}
