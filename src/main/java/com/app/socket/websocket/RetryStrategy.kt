package com.app.socket.websocket

import kotlinx.coroutines.delay

/**
 * 重连策略，协程retryLoop
 */
open class RetryStrategy constructor(private val onRetry: () -> Unit) {

    private var intervalMillis: Long = 1 // 重连 interval
    private var intervalMillisMax: Long = 10 // 重连 interval
    private var startRetry = false
    // the number of the newest loop: a loop that wakes to find a newer one ends
    @Volatile private var loop = 0

    open fun isStartRetry(): Boolean = startRetry

    open fun setStartRetry(startRetry: Boolean) {
        this.startRetry = startRetry
    }

    /**
     * Resets the interval and stops a running loop after its current delay.
     */
    fun beginRetry() {
        intervalMillis = 5
        setStartRetry(false)
    }

    /**
     * Calls onRetry before each wait; waits 5, 10, 10 s after beginRetry, otherwise 1, 2, 4, 8, 10
     * s, capped at intervalMillisMax.
     */
    suspend fun retryLoop() {
        val mine = ++loop
        setStartRetry(true)
        while (isStartRetry() && loop == mine) {
            onRetry()
            delay(intervalMillis * 1000)
            if (intervalMillis < intervalMillisMax) {
                intervalMillis *= 2
            } else intervalMillis = intervalMillisMax
        }
    }
}
