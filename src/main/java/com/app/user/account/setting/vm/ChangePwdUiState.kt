package com.app.user.account.setting.vm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import com.app.ui.base.BaseUiState

/**
 * @Description  修改密码状态数据层
 */
@Stable
data class ChangePwdUiState(
    val password: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue("")),
    val newPassword: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue("")),
    val newPasswordConfirm: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue("")),
    val isShowFrozenDialog: MutableState<Boolean> = mutableStateOf(false),
    val isShowSamePwdDialog: MutableState<Boolean> = mutableStateOf(false),
    val errorMsg : MutableState<String> = mutableStateOf(""),
) : BaseUiState()
