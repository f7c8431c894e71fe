/*
 * Completes a single task from the producer side and passes the outcome to listeners and
 * continuations. The four state fields are written only inside synchronized blocks on lock. Each
 * completer leaves the block before calling dispatchAll, so listeners are dispatched with the lock
 * released. Every add method and every continuation goes through listen, which queues a dispatcher
 * and dispatches at once when the task is already complete. continueWith, continueWithTask and
 * continueOn each return a new source that a listener on this one completes, which is how chains
 * are built.
 */
package task;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * The task that its producer completes once, with setResult, setException or setCanceled; listeners
 * queued before or after completion are dispatched once it is complete.
 */
public class TaskCompletionSource extends Task {
    /**
     * Guards complete, canceled, result and exception; every read and write of them in this class
     * happens while holding it.
     */
    public final Object lock = new Object();
    public final ListenerQueue listeners = new ListenerQueue();
    /**
     * Set by whichever completer runs first; canceled, result and exception then tell which way
     * the task ended.
     */
    public boolean complete;
    public boolean canceled;
    public Object result;
    public Exception exception;

    public Task getTask() {
        return this;
    }

    public void setResult(Object obj) {
        synchronized (this.lock) {
            // A second setResult or setException throws here instead of overwriting the first
            // outcome.
            checkNotComplete();
            this.complete = true;
            this.result = obj;
        }
        // Runs after the synchronized block ends, so listeners are dispatched without the lock
        // held.
        this.listeners.dispatchAll(this);
    }

    public void setException(Exception exc) {
        synchronized (this.lock) {
            checkNotComplete();
            this.complete = true;
            this.exception = exc;
        }
        this.listeners.dispatchAll(this);
    }

    public boolean setCanceled() {
        synchronized (this.lock) {
            // A cancel that comes too late is not an error: it returns false and leaves the
            // earlier outcome in place.
            if (this.complete) {
                return false;
            }
            this.complete = true;
            this.canceled = true;
        }
        this.listeners.dispatchAll(this);
        return true;
    }

    private void checkNotComplete() {
        if (this.complete) {
            throw DuplicateCompletionException.fromCompletedTask(this);
        }
    }

    private Task listen(TaskListener taskListener) {
        // The listener is queued before complete is read. A completion that lands between the two
        // steps either finds it in the queue or is seen by the check below, so the listener is not
        // missed.
        this.listeners.addListener(taskListener);
        synchronized (this.lock) {
            if (!this.complete) {
                return this;
            }
        }
        this.listeners.dispatchAll(this);
        return this;
    }

    @Override
    public Task addOnCanceledListener(Executor executor, OnCanceledListener onCanceledListener) {
        return listen(new CancelDispatcher(executor, onCanceledListener));
    }

    @Override
    public Task addOnCompleteListener(OnCompleteListener onCompleteListener) {
        // The overloads without an executor all use TaskExecutors.MAIN_THREAD.
        return addOnCompleteListener(TaskExecutors.MAIN_THREAD, onCompleteListener);
    }

    @Override
    public Task addOnCompleteListener(Executor executor, OnCompleteListener onCompleteListener) {
        return listen(new CompleteDispatcher(executor, onCompleteListener));
    }

    @Override
    public Task addOnFailureListener(OnFailureListener onFailureListener) {
        return addOnFailureListener(TaskExecutors.MAIN_THREAD, onFailureListener);
    }

    @Override
    public Task addOnFailureListener(Executor executor, OnFailureListener onFailureListener) {
        return listen(new FailureDispatcher(executor, onFailureListener));
    }

    @Override
    public Task addOnSuccessListener(OnSuccessListener onSuccessListener) {
        return addOnSuccessListener(TaskExecutors.MAIN_THREAD, onSuccessListener);
    }

    @Override
    public Task addOnSuccessListener(Executor executor, OnSuccessListener onSuccessListener) {
        return listen(new SuccessDispatcher(executor, onSuccessListener));
    }

    @Override
    public Task continueOn(Executor executor, Continuation2 continuation2) {
        TaskCompletionSource next = new TaskCompletionSource();
        // next is returned at once; the ChainedTaskDispatcher gets it so it can complete next once
        // this task ends.
        listen(new ChainedTaskDispatcher(executor, continuation2, next));
        return next;
    }

    @Override
    public Task continueOn(Continuation2 continuation2) {
        return continueOn(TaskExecutors.MAIN_THREAD, continuation2);
    }

    @Override
    public Task continueWith(Executor executor, TaskFunction taskFunction) {
        TaskCompletionSource next = new TaskCompletionSource();
        // The function receives the finished antecedent itself. A failed or canceled antecedent
        // reaches next only through what the function returns or throws, and next is never
        // canceled here.
        listen(task -> executor.execute(() -> {
            try {
                next.setResult(taskFunction.apply(task));
            } catch (Exception e) {
                next.setException(e);
            }
        }));
        return next;
    }

    @Override
    public Task continueWithTask(Executor executor, TaskFunction taskFunction) {
        TaskCompletionSource next = new TaskCompletionSource();
        listen(task -> executor.execute(() -> {
            Object then;
            try {
                then = taskFunction.apply(task);
            } catch (Exception e) {
                next.setException(e);
                return;
            }
            // Any value that is not a Task, null included, fails next with this
            // NullPointerException.
            if (!(then instanceof Task)) {
                next.setException(new NullPointerException("Continuation returned null"));
                return;
            }
            ((Task) then).addOnCompleteListener(TaskExecutors.CALLBACK_EXECUTOR, inner -> {
                if (inner.isCanceled()) {
                    next.setCanceled();
                } else if (inner.isSuccessful()) {
                    next.setResult(inner.getResult());
                } else {
                    next.setException(inner.getException());
                }
            });
        }));
        return next;
    }

    @Override
    public Exception getException() {
        // Stays null while incomplete, after success and after a cancel.
        synchronized (this.lock) {
            return this.exception;
        }
    }

    @Override
    public Object getResult() {
        synchronized (this.lock) {
            // The checks run in this order. For example, after setException(new IOException()) the
            // caller gets a RuntimeException whose cause is that IOException, and a canceled task
            // throws CancellationException.
            if (!this.complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (this.canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (this.exception != null) {
                throw new RuntimeException(this.exception);
            }
            return this.result;
        }
    }

    @Override
    public Object getResult(Class cls) {
        synchronized (this.lock) {
            // Rethrows the stored exception unwrapped only when it is an instance of cls and also
            // unchecked. With cls IllegalArgumentException.class, a stored
            // IllegalArgumentException is thrown as is, while a stored IOException goes on to
            // getResult and comes out wrapped.
            if (cls.isInstance(this.exception) && this.exception instanceof RuntimeException) {
                throw (RuntimeException) this.exception;
            }
        }
        return getResult();
    }

    @Override
    public boolean isCanceled() {
        synchronized (this.lock) {
            return this.canceled;
        }
    }

    @Override
    public boolean isComplete() {
        synchronized (this.lock) {
            return this.complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (this.lock) {
            // True only for a completed task that was neither canceled nor given an exception.
            return this.complete && !this.canceled && this.exception == null;
        }
    }
}
