/*
 * Bundles the screen's callbacks for sending an SMS, choosing a dialling code, and verifying.
 */
package com.app.user.account.login.viewmodel

import androidx.compose.runtime.Stable

@Stable
data class VerifyPhoneEvent(
    val sendSmsEvent: () -> Unit,
    val choosePhoneCodeEvent: (String) -> Unit = {},
    val verifyEvent: () -> Unit
)
