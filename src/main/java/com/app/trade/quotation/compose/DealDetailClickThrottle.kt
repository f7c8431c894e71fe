package com.app.trade.quotation.compose

import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.updateLastClickTime

class DealDetailClickThrottle(private val time: Int) : () -> Unit {
    override fun invoke() {
        val currentClickTime = System.currentTimeMillis()
        // Records the click time only when at least time ms have passed since the last accepted
        // click; otherwise it does nothing.
        if (currentClickTime - time >= lastClickTime()) {
            updateLastClickTime(currentClickTime)
        }
    }

}
