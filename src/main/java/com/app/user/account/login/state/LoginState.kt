/*
 * Pairs the login screen's UI state with a LoginEvent as one value.
 */
package com.app.user.account.login.state

import androidx.compose.runtime.Stable

@Stable
data class LoginState(
    val state: LoginUiState,
    val event: LoginEvent,
)
