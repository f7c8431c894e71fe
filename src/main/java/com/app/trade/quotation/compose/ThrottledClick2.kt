package com.app.trade.quotation.compose

import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.recordClickTime

/**
 * Records the click time only when at least time ms have passed since the last accepted click.
 */
class ThrottledClick2(private val time: Int): () -> Unit {
    fun onThrottledClick() {
        val clickTime = System.currentTimeMillis()
        if (clickTime - time >= lastClickTime()) {
            recordClickTime(clickTime)
        }
    }

    override fun invoke() {
        onThrottledClick()
    }
}
