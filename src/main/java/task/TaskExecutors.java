/*
 * Process-wide executors: MAIN_THREAD is the default for listeners, and CALLBACK_EXECUTOR relays a
 * continuation's inner task.
 */
package task;

import java.util.concurrent.Executor;

/**
 * The executors that listeners get when the caller names none.
 */
public final class TaskExecutors {
    public static final Executor MAIN_THREAD = new MainThreadExecutor();
    public static final Executor CALLBACK_EXECUTOR = new DirectExecutor();
}
