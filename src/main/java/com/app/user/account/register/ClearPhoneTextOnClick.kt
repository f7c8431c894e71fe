package com.app.user.account.register

import androidx.compose.ui.text.input.TextFieldValue
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.recordClickTime
import com.app.user.account.register.viewModel.CheckAccountUIState

/**
 * Clears the phone field only when at least lastClickTime() milliseconds have passed since the
 * time given at construction.
 */
class ClearPhoneTextOnClick(private val time: Int, private val state: CheckAccountUIState) : () -> Unit {
    fun clearPhoneTextOnClick() {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - time >= lastClickTime()) {
            state.phoneNum.value = TextFieldValue("")
            // Recorded only after a clear actually happens, so ignored taps do not extend the
            // wait.
            recordClickTime(currentTimeMillis)
        }
    }

    override fun invoke() {
        clearPhoneTextOnClick()
    }
}
