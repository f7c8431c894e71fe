package com.app.chart.compose

import androidx.compose.runtime.MutableIntState
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.updateLastClickTime

/**
 * Writes nIndex into select when invoked, gated by the throttle check; time is the value compared
 * against the current clock.
 */
class IndexItemClick(private val time: Int, private val select: MutableIntState, private val nIndex: Int) : () -> Unit {

    private fun onThrottledClick() {
        val currentTime = System.currentTimeMillis()
        // With time = 200 the gate passes once 200 ms have passed since the last accepted click.
        if (currentTime - time >= lastClickTime()) {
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
