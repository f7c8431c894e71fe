/*
 * Combines phone login field state, SMS code state and phone callbacks in one value; the preview
 * uses default states and the empty-bodied LoginPhoneEvent.
 */
package com.app.user.account.login.state

import androidx.compose.runtime.Stable

@Stable
data class LoginPhoneState(
    val state: LoginPhoneUiState,
    val smsState: SmsCodeUiState,
    val event: LoginPhoneEvent,
) {

    companion object {

        private val PREVIEW = LoginPhoneState(
            state = LoginPhoneUiState(),
            smsState = SmsCodeUiState(),
            event = LoginPhoneEvent.preview,
        )
    }
}
