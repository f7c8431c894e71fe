/*
 * Runs one chained step: calls the dispatcher's continuation with the finished task's result and
 * forwards the outcome of the Task it returns to the dispatcher's TaskCompletionSource through the
 * dispatcher's listener methods.
 */
package task;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public final class ContinueWithRunnable implements Runnable {
    public final ChainedTaskDispatcher dispatcher;
    public final Task task;

    public ContinueWithRunnable(ChainedTaskDispatcher chainedTaskDispatcher, Task task) {
        this.dispatcher = chainedTaskDispatcher;
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Task then;
        try {
            // getResult is inside the try, so an exception from reading the first task's result is
            // handled the same way as one from the continuation.
            then = ChainedTaskDispatcher.getContinuation(this.dispatcher).then(this.task.getResult());
        } catch (TaskContinuationException continuationException) {
            if (continuationException.getCause() instanceof Exception) {
                this.dispatcher.onFailure((Exception) continuationException.getCause());
            } else {
                this.dispatcher.onFailure(continuationException);
            }
            return;
        } catch (CancellationException cancellation) {
            this.dispatcher.onCanceled();
            return;
        } catch (Exception exception) {
            this.dispatcher.onFailure(exception);
            return;
        }
        // A null task could not be subscribed to, so it is turned into a failure instead.
        if (then == null) {
            this.dispatcher.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        ChainedTaskDispatcher chainedTaskDispatcher = this.dispatcher;
        // Callbacks from the returned task run on TaskExecutors.CALLBACK_EXECUTOR, not on the
        // executor this step ran on; the dispatcher is registered for all three outcomes, so
        // whichever the task reaches is copied to the source.
        Executor executor = TaskExecutors.CALLBACK_EXECUTOR;
        then.addOnSuccessListener(executor, chainedTaskDispatcher);
        then.addOnFailureListener(executor, this.dispatcher);
        then.addOnCanceledListener(executor, this.dispatcher);
    }
}
