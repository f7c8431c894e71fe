/*
 * Holds the one callback a password setup screen calls on submit.
 */
package com.app.user.account.register.viewModel

import androidx.compose.runtime.Stable

@Stable
data class SettingPwdEvent(
    val settingPwdEvent: () -> Unit,
)
