/*
 * Holds the phone login callbacks for sending an SMS and choosing a phone code given as a String;
 * the companion shares one instance whose callbacks do nothing.
 */
package com.app.user.account.login.state

import androidx.compose.runtime.Stable

/**
 * desc   : 手机号登录
 */
@Stable
data class LoginPhoneEvent(
    val sendSmsEvent: () -> Unit,
    val choosePhoneCodeEvent: (String) -> Unit,
) {

    companion object {

        private fun noopSendSms() {}

        private fun noopChoosePhoneCode(it: String) {}

        private val PREVIEW = LoginPhoneEvent(
            sendSmsEvent = ::noopSendSms,
            choosePhoneCodeEvent = ::noopChoosePhoneCode
        )

        val preview get() = PREVIEW
    }

}
