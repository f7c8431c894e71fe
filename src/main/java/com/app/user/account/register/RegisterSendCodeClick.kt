/*
 * Handles taps on the send-code button: a tap that passes the shared debounce fires the
 * view-model's send-code event only when no email countdown runs and the entered email is
 * non-blank and valid.
 */
package com.app.user.account.register

import com.app.base.utils.VertifyUtils
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.updateLastClickTime
import com.app.user.account.register.viewModel.RegisterUiEvent
import com.app.user.account.register.viewModel.RegisterUiState

class RegisterSendCodeClick(
    private val time : Int,
    private val state : RegisterUiState,
    private val event : RegisterUiEvent,
) : (() -> Unit){


    fun performClick() {
        val now = System.currentTimeMillis()
        // Ignore clicks that come faster than the shared click interval
        if (now-time >= lastClickTime()) {

            if (!state.isEmailCountDown.value && state.emeilNum.value.text.isNotBlank() && VertifyUtils.isValidEmail(state.emeilNum.value.text)) {
                event.sendCodeEvent()
            }
            // Recorded even when nothing is sent, so rejected taps still restart the debounce
            // window.
            updateLastClickTime(now)

        }
    }

    override fun invoke() {
        performClick()
    }

}
