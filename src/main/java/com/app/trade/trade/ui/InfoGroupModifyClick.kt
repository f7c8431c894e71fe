/*
 * Flips the boolean state once the milliseconds since the constructor's time reach
 * lastClickTime(), then stores the current time through recordClickTime.
 */
package com.app.trade.trade.ui

import androidx.compose.runtime.MutableState
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.recordClickTime

class InfoGroupModifyClick(private val time: Int, private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - time >= lastClickTime()) {
            state.value = !state.value
            recordClickTime(time = now)
        }
    }

}
