package task;

import java.util.ArrayList;
import java.util.List;

/**
 * The token of a CancellationTokenSource: listeners registered after cancel() are told at once.
 */
public final class CancellationTokenImpl extends CancellationToken {
    public final Object lock = new Object();
    public final List listeners = new ArrayList();
    public boolean canceled;

    @Override // task.CancellationToken
    public final CancellationToken register(CancellationListener cancellationListener) {
        synchronized (this.lock) {
            if (!this.canceled) {
                this.listeners.add(cancellationListener);
                return this;
            }
        }
        cancellationListener.onCanceled();
        return this;
    }

    public final void cancel() {
        List toNotify;
        synchronized (this.lock) {
            if (this.canceled) {
                return;
            }
            this.canceled = true;
            toNotify = new ArrayList(this.listeners);
            this.listeners.clear();
        }
        for (Object listener : toNotify) {
            ((CancellationListener) listener).onCanceled();
        }
    }
}
