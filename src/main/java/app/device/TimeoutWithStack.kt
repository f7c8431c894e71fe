package app.device

/**
 * A timeout of TimeoutRunner, with the stack of the worker thread when it timed out (null when no
 * worker had started).
 */
class TimeoutWithStack(
    override val cause: Throwable,
    val stacktrace: List<StackTraceElement>?,
) : Exception(cause)
