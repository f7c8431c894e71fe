package com.app.trade.trade.ui.dialog

import com.app.ui.ui.compose.clickThrottleMillis
import com.app.ui.ui.compose.recordClick

// ==================== Utilities ====================

private class OrderModifyCloseClick(
    private val time: Int,
    private val closeClick: () -> Unit
) : () -> Unit {

    /**
     * Closes only if the throttle interval has passed since time; each accepted click records a
     * new timestamp.
     */
    private fun onThrottledClose() {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - time >= clickThrottleMillis()) {
            closeClick()
            recordClick(currentTimeMillis)
        }
    }

    override fun invoke() {
        onThrottledClose()
    }
}
