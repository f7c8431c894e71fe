package com.app.watch

import com.app.ui.ui.compose.lastClickTime

/**
 * Runs [onClick] only for an accepted click, which also moves the shared lastClickTime forward.
 */
class ThrottledClick(private val onClick: () -> Unit, private val time: Int = 200) : () -> Unit {

    override fun invoke() {
        handleThrottledClick()
    }

    private fun handleThrottledClick() {
        val currentTime = System.currentTimeMillis()
        val diff = currentTime - time
        // only react when at least [time] ms have passed since the last accepted click
        if (diff >= lastClickTime) {
            onClick()
            lastClickTime = currentTime
        }
    }
}
