/*
 * Bundles the three phone-check screen callbacks; sendCodeEvent takes two strings.
 */
package com.app.user.account.register.viewModel

import androidx.compose.runtime.Stable

@Stable
data class CheckPhoneUiEvent(
    val confirmEvent: () -> Unit,
    val sendCodeEvent: (String, String) -> Unit,
    val choosePhoneCodeEvent: () -> Unit
)
