/*
 * Throttled click handler that replaces the given text-field state with an empty value, then
 * records the click time through updateLastClickTime.
 */
package com.app.ui.ui.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class InputPasswordBoxClearClick(
    private val time: Int,
    private val inputInlined: MutableState<TextFieldValue>
) : () -> Unit {
    override fun invoke() {
        clearInputThrottled()
    }

    private fun clearInputThrottled() {
        val nowTime = System.currentTimeMillis()
        // Clears only when now minus time reaches lastClickTime(): with time 200 and 1000 stored,
        // a click at 1150 is ignored and one at 1200 clears.
        if (nowTime - time >= lastClickTime()) {
            inputInlined.value = TextFieldValue("")
            updateLastClickTime(nowTime)
        }
    }
}
