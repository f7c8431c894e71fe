/*
 * Bundles the password screen's forgotten-password and verify callbacks.
 */
package com.app.user.account.login.viewmodel

import androidx.compose.runtime.Stable

@Stable
data class VerifyPwdEvent(
    val forgetPwdEvent: () -> Unit,
    val verifyEvent: () -> Unit
)
