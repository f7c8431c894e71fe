/*
 * Pairs the email login's field state with its callbacks; the preview holds empty fields and the
 * no-op event set.
 */
package com.app.user.account.login.state

import androidx.compose.runtime.Stable

@Stable
data class LoginEmailState(
    val state: LoginEmailUiState,
    val event: LoginEmailEvent,
) {

    companion object {

        private val PREVIEW = LoginEmailState(
            state = LoginEmailUiState(),
            event = LoginEmailEvent.preview,
        )
    }
}
