/*
 * Empties the email address field (state.emeilNum) on click, unless the click falls inside the
 * throttle interval.
 */
package com.app.user.account.register

import androidx.compose.ui.text.input.TextFieldValue
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.setLastClickTime
import com.app.user.account.register.viewModel.RegisterUiState

class ClearEmailFieldClick(
    private val time: Int,
    private val state: RegisterUiState,

    ) : () -> Unit {
    override fun invoke() {
        clearEmailField()
    }
    private fun clearEmailField(){
        val time =System.currentTimeMillis()
        // Ignore clicks that come before the click interval has passed
        if ( time - this.time>= lastClickTime()){
            // Resetting to an empty value lets EmailHintDecoration show its placeholder again.
            state.emeilNum.value = TextFieldValue()
            // The next click reads this value back through lastClickTime().
            setLastClickTime(time)
        }
    }
}
