/*
 * Groups three no-argument callbacks that are passed together as one @Stable value.
 */
package com.app.user.account.register.viewModel

import androidx.compose.runtime.Stable

@Stable
data class CheckEmailUiEvent(
    val verifyEmailEvent: () -> Unit,
    val sendCodeEvent: () -> Unit,
    val choosePhoneCodeEvent: () -> Unit,
)
