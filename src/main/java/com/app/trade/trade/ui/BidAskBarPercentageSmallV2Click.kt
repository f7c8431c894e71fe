package com.app.trade.trade.ui

import androidx.compose.runtime.MutableState
import com.app.ui.ui.compose.recordClickTime
import com.app.ui.ui.compose.lastClickTime

/**
 * Opens the dialog by setting showDialog, guarded by the same shared throttle check as the other
 * bar clicks.
 */
class BidAskBarPercentageSmallV2Click(
    val time: Int,
    val showDialog: MutableState<Boolean>,
) : () -> Unit {
    fun performThrottledClick() {
        val currentTime = System.currentTimeMillis()
        // Ignore the click if the last recorded one was less than `time` ms ago
        if (currentTime - time >= lastClickTime()) {
            // The state is only set to true here; closing the dialog is left to whoever owns
            // showDialog.
            showDialog.value = true
            recordClickTime(currentTime)
        }
    }

    override fun invoke() {
        performThrottledClick()
    }
}
