/*
 * A click handler that sets showProperties to true, at most once per throttle window measured
 * against the shared last-click time.
 */
package com.app.trade.quotation

import androidx.compose.runtime.MutableState
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.updateLastClickTime
import kotlin.jvm.functions.Function0

class ThrottledClickAction(
    private val time: Int,
    private val showProperties: MutableState<Boolean>
) : Function0<Unit> {
    // Ignores clicks that arrive within the shared throttle interval
    private fun onThrottledClick() {
        val now = System.currentTimeMillis()
        // For example, time 500, last click 1000 and now 1400 give 900 < 1000, so the click is
        // ignored. At now 1600 the check passes and the last-click time is updated.
        if (now - time >= lastClickTime()) {
            showProperties.value = true
            updateLastClickTime(now)
        }
    }

    override fun invoke() {
        onThrottledClick()

    }
}
