package com.app.trade.quotation.compose

import com.app.ui.ui.compose.clickIntervalMillis
import com.app.ui.ui.compose.updateLastClickTime

class DealDetailClickThrottle(private val time: Int) : () -> Unit {
    override fun invoke() {
        val currentClickTime = System.currentTimeMillis()
        // Records the click time only when at least clickIntervalMillis() has passed since the
        // constructor-supplied time; otherwise it does nothing.
        if (currentClickTime - time >= clickIntervalMillis()) {
            updateLastClickTime(currentClickTime)
        }
    }

}
