package com.app.chart.compose

import androidx.compose.runtime.MutableState

import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.markClickTime

/**
 * time is the gap in ms that must pass after the last accepted click, app-wide, before a click is
 * taken.
 */
internal class ThrottledClick(private val time: Int,
                   private val indexExpand: MutableState<Boolean>
): () -> Unit {

    fun onThrottledClick() {
        val nowTime = System.currentTimeMillis()
        // Only when the gap reaches the threshold is the list collapsed and the click time
        // recorded.
        if (nowTime - time >= lastClickTime()) {
            indexExpand.value = false
            markClickTime(nowTime)
        }
    }

    override fun invoke() =
        onThrottledClick()
}
