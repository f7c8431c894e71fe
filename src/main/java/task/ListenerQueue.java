/*
 * Queue of TaskListeners that dispatchAll drains in insertion order, passing each the task and
 * removing it, so each added listener is called at most once. The queue is created on the first
 * add; before that, dispatchAll does nothing. The dispatching flag lets one thread drain at a
 * time: a second call during draining returns at once, and the running loop picks up listeners
 * added meanwhile because it polls until the queue is empty.
 */
package task;

import java.util.ArrayDeque;
import java.util.Queue;

public final class ListenerQueue {
    public final Object lock = new Object();
    public Queue pending;
    public boolean dispatching;

    public final void addListener(TaskListener taskListener) {
        synchronized (this.lock) {
            if (this.pending == null) {
                this.pending = new ArrayDeque();
            }
            this.pending.add(taskListener);
        }
    }

    public final void dispatchAll(Task task) {
        TaskListener taskListener;
        synchronized (this.lock) {
            if (this.pending == null || this.dispatching) {
                return;
            }
            this.dispatching = true;
        }
        while (true) {
            synchronized (this.lock) {
                taskListener = (TaskListener) this.pending.poll();
                if (taskListener == null) {
                    this.dispatching = false;
                    return;
                }
            }
            // Called outside the lock, so a listener can add to this queue without blocking, and
            // its addition is seen by the next poll.
            taskListener.dispatch(task);
        }
    }
}
