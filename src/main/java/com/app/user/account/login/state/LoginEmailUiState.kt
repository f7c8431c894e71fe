package com.app.user.account.login.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue

/**
 * desc   : 邮箱登录
 */
@Stable
data class LoginEmailUiState(
    val account: MutableState<TextFieldValue> = mutableStateOf(value = TextFieldValue()),
    val password: MutableState<TextFieldValue> = mutableStateOf(value = TextFieldValue()),
)
