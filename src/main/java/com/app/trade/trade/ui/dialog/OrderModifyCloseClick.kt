package com.app.trade.trade.ui.dialog

import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.recordClick

// ==================== Utilities ====================

private class OrderModifyCloseClick(
    private val time: Int,
    private val closeClick: () -> Unit
) : () -> Unit {

    /**
     * Closes only if time ms have passed since the last accepted click; each accepted click records a
     * new timestamp.
     */
    private fun onThrottledClose() {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - time >= lastClickTime()) {
            closeClick()
            recordClick(currentTimeMillis)
        }
    }

    override fun invoke() {
        onThrottledClose()
    }
}
