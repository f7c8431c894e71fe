/*
 * Links a finished task to a TaskCompletionSource through a continuation that returns a second
 * task. When dispatched, it runs a ContinueWithRunnable on its executor, which calls the
 * continuation with the first task's result and subscribes this object to the returned task. The
 * three listener methods then copy that task's success, failure or cancellation into the source.
 */
package task;

import java.util.concurrent.Executor;

public final class ChainedTaskDispatcher implements OnSuccessListener, OnFailureListener, OnCanceledListener, TaskListener {
    public final Continuation2 continuation;
    public final Executor executor;
    public final TaskCompletionSource source;

    public ChainedTaskDispatcher(Executor executor, Continuation2 continuation2, TaskCompletionSource taskCompletionSource) {
        this.executor = executor;
        this.continuation = continuation2;
        this.source = taskCompletionSource;
    }

    /**
     * Posts for any outcome of the task; the state is not checked here, and the runnable handles
     * failures raised while reading the result.
     */
    @Override // task.TaskListener
    public final void dispatch(Task task) {
        this.executor.execute(new ContinueWithRunnable(this, task));
    }

    @Override // task.OnCanceledListener
    public final void onCanceled() {
        this.source.setCanceled();
    }

    @Override // task.OnFailureListener
    public final void onFailure(Exception exc) {
        this.source.setException(exc);
    }

    @Override // task.OnSuccessListener
    public final void onSuccess(Object obj) {
        this.source.setResult(obj);
    }

    /**
     * Accessor that ContinueWithRunnable uses to reach the continuation.
     */
    public static Continuation2 getContinuation(ChainedTaskDispatcher chainedTaskDispatcher) {
        return chainedTaskDispatcher.continuation;
    }
}
