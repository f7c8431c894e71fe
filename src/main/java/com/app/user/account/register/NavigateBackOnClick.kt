package com.app.user.account.register

import com.app.base.Nav3Controller
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.recordClickTime

/**
 * Runs navigateBack only when at least lastClickTime() milliseconds have passed since the time
 * given at construction.
 */
class NavigateBackOnClick(private val time: Int, private val navController: Nav3Controller) : () -> Unit {
    fun invokeThrottledBack() {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - time >= lastClickTime()) {
            navController.navigateBack()
            // Recorded after navigating, so only accepted clicks reset the interval.
            recordClickTime(currentTimeMillis)
        }
    }

    override fun invoke() {
        invokeThrottledBack()
    }
}
