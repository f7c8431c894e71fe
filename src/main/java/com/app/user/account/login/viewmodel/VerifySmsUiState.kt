package com.app.user.account.login.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import com.app.ui.base.BaseUiState

/**
 * 描述: 2fa 验证码接口UiState
 */
@Stable
data class VerifySmsUiState(
    val showCodeError: MutableState<Boolean> = mutableStateOf(false),
    val smsCode: MutableState<String> = mutableStateOf(""),
    val registerKey: MutableState<String> = mutableStateOf(""),
    val countryCode: MutableState<String> = mutableStateOf(""),
    val phone: MutableState<String> = mutableStateOf(""),
) : BaseUiState()
