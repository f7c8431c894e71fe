/*
 * Executor that runs each runnable at once on the calling thread, so its exceptions propagate to
 * the caller of execute.
 */
package task;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        runnable.run();
    }
}
