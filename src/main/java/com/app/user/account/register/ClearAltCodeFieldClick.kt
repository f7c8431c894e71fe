/*
 * Empties the email verification code field on click, ignoring clicks that fall within the
 * interval measured from the stored last-click time.
 */
package com.app.user.account.register

import androidx.compose.ui.text.input.TextFieldValue
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.setLastClickTime
import com.app.user.account.register.viewModel.RegisterUiState

class ClearAltCodeFieldClick(
    private val time: Int,
    private val state: RegisterUiState,
) : () -> Unit {
    override fun invoke() {
        clearAltCodeField()
    }
    private fun clearAltCodeField(){
        val time =System.currentTimeMillis()
        // Ignore clicks that come before the click interval has passed
        if ( time - this.time>= lastClickTime()){
            // Only accepted clicks reach this point, so ignored clicks never move the stored click
            // time.
            state.emailVerifyCode.value = TextFieldValue()
            setLastClickTime(time)
        }
    }

}
