/*
 * Adapts a Callable to a Runnable so it can be handed to an Executor, completing a
 * TaskCompletionSource with the callable's outcome.
 */
package task;

import java.util.concurrent.Callable;

public final class CallableRunnable implements Runnable {
    public final Callable callable;
    public final TaskCompletionSource completer;

    public CallableRunnable(TaskCompletionSource taskCompletionSource, Callable callable) {
        this.completer = taskCompletionSource;
        this.callable = callable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A returned value becomes the result; any Exception is passed on as it is; any other
        // Throwable, such as an Error, is wrapped in a RuntimeException so the source receives an
        // Exception.
        try {
            this.completer.setResult(this.callable.call());
        } catch (Exception exception) {
            this.completer.setException(exception);
        } catch (Throwable throwable) {
            this.completer.setException(new RuntimeException(throwable));
        }
    }
}
