/*
 * TaskListener that passes successful tasks to an OnSuccessListener through a SuccessRunnable on
 * the given executor. The listener is checked under the lock before posting and checked again by
 * the runnable under the same lock, reached through the static accessors.
 */
package task;

import java.util.concurrent.Executor;

public final class SuccessDispatcher implements TaskListener {
    public final Executor executor;
    public final Object lock = new Object();
    public OnSuccessListener listener;

    public SuccessDispatcher(Executor executor, OnSuccessListener onSuccessListener) {
        this.executor = executor;
        this.listener = onSuccessListener;
    }

    @Override // task.TaskListener
    public final void dispatch(Task task) {
        // Failed and canceled tasks are ignored; only a successful task leads to a post.
        if (task.isSuccessful()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new SuccessRunnable(this, task));
        }
    }

    public static Object getLock(SuccessDispatcher successDispatcher) {
        return successDispatcher.lock;
    }

    public static OnSuccessListener getListener(SuccessDispatcher successDispatcher) {
        return successDispatcher.listener;
    }
}
