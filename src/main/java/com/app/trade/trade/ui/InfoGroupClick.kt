package com.app.trade.trade.ui

import androidx.compose.runtime.MutableState
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.recordClickTime

/**
 * Invoked as a click handler; a click is ignored unless at least lastClickTime() ms have passed
 * since the given time, then the info flag flips and the click time is recorded.
 */
class InfoGroupClick(private val time: Int, private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - time >= lastClickTime()) {
            state.value = !state.value
            recordClickTime(time = now)
        }
    }

}
