/*
 * Empties state.phoneNum on click when the throttle check passes, and RegisterPhoneHintDecoration
 * then shows its hint again because the text is empty.
 */
package com.app.user.account.register

import androidx.compose.ui.text.input.TextFieldValue
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.setLastClickTime
import com.app.user.account.register.viewModel.RegisterUiState

class ClearPhoneFieldClick(
    private val time: Int,
    private val state: RegisterUiState,

) : () -> Unit {
    override fun invoke() {
        clearPhoneField()
    }
    private fun clearPhoneField(){
        // The local time shadows the property, so this.time below is the constructor value.
        val time =System.currentTimeMillis()
        // Ignore clicks that come before the click interval has passed
        if ( time - this.time>= lastClickTime()){
            state.phoneNum.value = TextFieldValue()
            setLastClickTime(time)
        }
    }
}
