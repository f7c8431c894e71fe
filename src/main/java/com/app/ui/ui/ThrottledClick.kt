package com.app.ui.ui

import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.markClickTime

/**
 * Class to handle throttled clicks, debouncing rapid successive clicks
 * @param onClick the onClick method to execute when allowed
 */
class ThrottledClick(
    private val time: Int,
    private val onClick: () -> Unit
): () -> Unit {

    override fun invoke() {
        performThrottledClick()
    }

    fun performThrottledClick() {
        val now = System.currentTimeMillis()
        // now - time >= lastClickTime() holds once time ms have passed since the last recorded
        // click.
        val elapsed = now - time

        if (elapsed >= lastClickTime()) {
            onClick()
            // The click time is recorded only after onClick runs, and only for allowed clicks.
            markClickTime(updateTime = now)
        }
    }
}
