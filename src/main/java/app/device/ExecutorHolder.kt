/*
 * One shared cached thread pool reuses idle threads and creates new ones on demand.
 */
package app.device

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The threads that TimeoutRunner runs its tasks on.
 */
object ExecutorHolder {
    val executor: ExecutorService = Executors.newCachedThreadPool()
}
