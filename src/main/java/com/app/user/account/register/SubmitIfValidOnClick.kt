/*
 * A click handler that asks CheckAccountUIEvent to send a code for sessionKey, but only when no
 * phone countdown is running and the number is not blank. Clicks are debounced through the shared
 * lastClickTime.
 */
package com.app.user.account.register

import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.updateLastClickTime
import com.app.user.account.register.viewModel.CheckAccountUIEvent
import com.app.user.account.register.viewModel.CheckAccountUIState

class SubmitIfValidOnClick(
    private val time: Int,
    private val state: CheckAccountUIState,
    private val event: CheckAccountUIEvent,
    private val sessionKey: String
) : () -> Unit {

    fun submitIfValid() {
        val currentTime = System.currentTimeMillis()

        if (currentTime - time >= lastClickTime()) {
            if (state.isPhoneCountDown.value.not() && state.phoneNum.value.text.isNotBlank()) {
                event.sendCodeEvent(sessionKey)
            }
            // This runs even when no code is sent, so any click that passes the time check
            // restarts the window.
            updateLastClickTime(currentTime)
        }
    }

    override fun invoke() = submitIfValid()
}
