/*
 * Submits a task to a shared executor and waits up to a timeout for a Result. On a timeout, the
 * failure carries the worker thread's stack at that moment, read through a reference the worker
 * sets when it starts. With cancelOnTimeout, a nonpositive timeout fails at once and any failure
 * cancels the future, interrupting the worker only when flagThread is true.
 */
package app.device

import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference

object TimeoutRunner {
    fun <T> runWithTimeout(
        timeoutMillis: Long,
        cancelOnTimeout: Boolean,
        flagThread: Boolean,
        task: () -> T,
    ): Result<T> {
        if (cancelOnTimeout && (timeoutMillis <= 0)) {
            return Result.failure(
                TimeoutWithStack(
                    cause = TimeoutException(),
                    stacktrace = emptyList(),
                ),
            )
        }
        // Set by the worker in runFlagged. If the task has not started when the timeout hits, this
        // stays null and the captured stack trace is null.
        val reference = AtomicReference<Thread?>(null)
        val outerContext = ThreadFlags.flag.get()
        // A submission that throws, for example when the executor rejects the task, is returned as
        // the failure.
        val future = ExecutorHolder.executor.runCatching {
            submit(
                Callable {
                    runFlagged(flagThread, reference, task)
                },
            )
        }.getOrElse { return Result.failure(it) }

        val result = runCatching<T> {
            future.get(timeoutMillis, TimeUnit.MILLISECONDS)
        }.recoverCatching { error ->
            when (error) {
                // Capture where the worker thread was stuck when the timeout hit.
                is TimeoutException -> throw TimeoutWithStack(
                    cause = error,
                    stacktrace = reference.get()?.stackTrace?.toList(),
                )
                else -> throw error
            }
        }
        // Any failure triggers cancellation, not just a timeout. An exception from cancel itself
        // is ignored.
        if (result.isFailure && cancelOnTimeout) {
            runCatching {
                future.cancel(flagThread)
            }
        }
        return result
    }

    /**
     * Waits 1000 ms, then cancels the task and interrupts the worker on failure.
     */
    fun <T> runWithDefaultTimeout(task: () -> T): Result<T> {
        return TimeoutRunner.runWithTimeout(
            timeoutMillis = 1000,
            cancelOnTimeout = true,
            flagThread = true,
            task = task,
        )
    }

    fun <T> runFlagged(
        flagThread: Boolean,
        reference: AtomicReference<Thread?>,
        task: () -> T,
    ): T {
        if (flagThread) ThreadFlags.flag.set(true)
        reference.set(Thread.currentThread())
        try {
            return task()
        } finally {
            // Removed in finally so that a pooled thread never carries the flag into its next
            // task.
            ThreadFlags.flag.remove()
        }
    }
}
