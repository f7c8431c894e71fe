package com.app.user.account.register

import androidx.compose.ui.text.input.TextFieldValue
import com.app.user.account.register.viewModel.CheckAccountUIState
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.updateLastClickTime

class ClearPhoneInputOnClick(
    private val time: Int,
    private val state: CheckAccountUIState
) : () -> Unit {
    fun clearPhoneInput() {
        val currentTime = System.currentTimeMillis()

        // time is subtracted from now before comparing with lastClickTime(), giving a debounce
        // window of that many milliseconds.
        if (currentTime - time >= lastClickTime()) {
            // Despite the name, this clears verifyCode, not the phone number.
            state.verifyCode.value = TextFieldValue(text = "")
            updateLastClickTime(currentTime)
        }

    }

    override fun invoke() = clearPhoneInput()
}
