package task;

/**
 * Re-checks the listener under the lock and then tells it the task was canceled.
 */
public final class CancelRunnable implements Runnable {
    public final CancelDispatcher dispatcher;

    public CancelRunnable(CancelDispatcher cancelDispatcher) {
        this.dispatcher = cancelDispatcher;
    }

    @Override // java.lang.Runnable
    public final void run() {
        synchronized (CancelDispatcher.getLock(this.dispatcher)) {
            if (CancelDispatcher.getListener(this.dispatcher) != null) {
                CancelDispatcher.getListener(this.dispatcher).onCanceled();
            }
        }
    }
}
