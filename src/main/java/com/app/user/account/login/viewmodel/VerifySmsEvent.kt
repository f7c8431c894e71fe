package com.app.user.account.login.viewmodel

import androidx.compose.runtime.Stable

/**
 * 描述: 2fa 验证码接口Event
 */
@Stable
data class VerifySmsEvent(
    val verifyEvent: () -> Unit,
    val sendSmsEvent: () -> Unit,
)
