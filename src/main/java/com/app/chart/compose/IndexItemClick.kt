package com.app.chart.compose

import androidx.compose.runtime.MutableIntState
import com.app.ui.ui.compose.throttleInterval
import com.app.ui.ui.compose.updateLastClickTime

/**
 * Writes nIndex into select when invoked, gated by the throttle check; time is the value compared
 * against the current clock.
 */
class IndexItemClick(private val time: Int, private val select: MutableIntState, private val nIndex: Int) : () -> Unit {

    private fun onThrottledClick() {
        val currentTime = System.currentTimeMillis()
        // Compares the clock against the constructor's time, not against a stored last-click time,
        // so with time = 200 the difference is always large and the gate passes whenever
        // throttleInterval() is below it.
        if (currentTime - time >= throttleInterval()) {
            select.intValue = nIndex
            updateLastClickTime(currentTime)
        }
    }

    /**
     * Lets the instance be passed directly where a () -> Unit click handler is expected.
     */
    override fun invoke() {
        onThrottledClick()
    }
}
