/*
 * On click, calls event.sendCodeEvent() when no phone countdown is running and a phone number is
 * entered, throttled like the field-clearing handlers.
 */
package com.app.user.account.register

import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.setLastClickTime
import com.app.user.account.register.viewModel.RegisterUiEvent
import com.app.user.account.register.viewModel.RegisterUiState

class SubmitIfFilledClick(
    private val time: Int,
    private val state: RegisterUiState,
    private val event: RegisterUiEvent,
) : () -> Unit {
    override fun invoke() {
        submitIfFilled()
    }
    private fun submitIfFilled(){
        val time =System.currentTimeMillis()
        // Ignore clicks that come before the click interval has passed
        if ( time - this.time>= lastClickTime()){
            if (
                !state.isPhoneCountDown.value
                && !state.phoneNum.value.text.isNullOrBlank()
            ) {
                event.sendCodeEvent()
            }
            // The time is recorded even when no code was sent, so a click with a blank number or a
            // running countdown still starts a new interval.
            setLastClickTime(time)
        }
    }
}
