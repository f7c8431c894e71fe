/*
 * Holds the register screen's callbacks for registering, sending a code and choosing a phone
 * country code.
 */
package com.app.user.account.register.viewModel

import androidx.compose.runtime.Stable

@Stable
data class RegisterUiEvent(
    //立即注册
    val registerEvent: () -> Unit,
    //发送验证码
    val sendCodeEvent: () -> Unit,
    val choosePhoneCodeEvent: () -> Unit,
)
