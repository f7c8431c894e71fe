/*
 * Empties state.verifyCode on click, throttled through the same last-click time functions as the
 * other click handlers.
 */
package com.app.user.account.register

import androidx.compose.ui.text.input.TextFieldValue
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.setLastClickTime
import com.app.user.account.register.viewModel.RegisterUiState

class ClearCodeFieldClick(
    private val time: Int,
    private val state: RegisterUiState,

    ) : () -> Unit {
    override fun invoke() {
        clearCodeField()
    }
    private fun clearCodeField(){
        // With time 500 and a stored last click of 10000, a click at 10400 gives 9900 and is
        // dropped, while one at 10600 gives 10100 and clears the field.
        val time =System.currentTimeMillis()
        // Ignore clicks that come before the click interval has passed
        if ( time - this.time>= lastClickTime()){
            state.verifyCode.value = TextFieldValue()
            setLastClickTime(time)
        }
    }
}
