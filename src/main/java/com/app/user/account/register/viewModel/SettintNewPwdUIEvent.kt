/*
 * Carries the confirm callback, which receives the reset session key.
 */
package com.app.user.account.register.viewModel

import androidx.compose.runtime.Stable

@Stable
data class SettintNewPwdUIEvent(
    val confirmEvent: (String) -> Unit
)
