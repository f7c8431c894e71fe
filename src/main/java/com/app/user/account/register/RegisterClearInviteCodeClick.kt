/*
 * Clears the registration invite code when tapped, debounced against a shared last-click time; as
 * a no-argument function, an instance can serve directly as a click callback.
 */
package com.app.user.account.register

import androidx.compose.ui.text.input.TextFieldValue
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.updateLastClickTime
import com.app.user.account.register.viewModel.RegisterUiState

class RegisterClearInviteCodeClick(
    private val time : Int,
    private val state : RegisterUiState,
) : (() -> Unit){

    fun performClick() {
        val now = System.currentTimeMillis()
        // Ignore clicks that come faster than the shared click interval
        if (now-time >= lastClickTime()) {
            // Reached once now is at least time ms past the last click; with time 500 and last
            // click 1000, a tap at 1400 is ignored and one at 1500 passes.
            state.inviteCode.value = TextFieldValue("")
            updateLastClickTime(now)
        }
    }

    override fun invoke() {
        performClick()
    }
}
