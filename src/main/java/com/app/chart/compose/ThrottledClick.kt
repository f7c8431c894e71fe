package com.app.chart.compose

import androidx.compose.runtime.MutableState

import com.app.ui.ui.compose.clickThrottleMillis
import com.app.ui.ui.compose.markClickTime

/**
 * time is a constructor value, not the last click time, so the check compares now minus that fixed
 * value against clickThrottleMillis.
 */
internal class ThrottledClick(private val time: Int,
                   private val indexExpand: MutableState<Boolean>
): () -> Unit {

    fun onThrottledClick() {
        val nowTime = System.currentTimeMillis()
        // Only when the gap reaches the threshold is the list collapsed and the click time
        // recorded.
        if (nowTime - time >= clickThrottleMillis()) {
            indexExpand.value = false
            markClickTime(nowTime)
        }
    }

    override fun invoke() =
        onThrottledClick()
}
