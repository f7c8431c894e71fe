package com.app.watch

import com.app.ui.ui.compose.lastClickTime

/**
 * A no-op click handler apart from the throttle: an accepted click only moves the shared
 * lastClickTime forward.
 */
class ThrottledClick(private val time: Int) : () -> Unit {

    override fun invoke() {
        handleThrottledClick()
    }

    private fun handleThrottledClick() {
        val currentTime = System.currentTimeMillis()
        val diff = currentTime - time
        // only react when at least [time] ms have passed since the last accepted click
        if (diff >= lastClickTime) {
            lastClickTime = currentTime
        }
    }
}
