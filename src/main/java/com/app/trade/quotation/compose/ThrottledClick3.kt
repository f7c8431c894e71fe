package com.app.trade.quotation.compose

import com.app.ui.ui.compose.clickInterval
import com.app.ui.ui.compose.recordClickTime

/**
 * Records the click time only when at least clickInterval() ms have passed since time.
 */
class ThrottledClick3(private val time: Int): () -> Unit {
    fun onThrottledClick() {
        val clickTime = System.currentTimeMillis()
        if (clickTime - time >= clickInterval()) {
            recordClickTime(clickTime)
        }
    }

    override fun invoke() {
        onThrottledClick()
    }
}
