package com.app.user.account.login.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Description: 登录提示UI状态class
 */
data class LoginStatusUiState(
    //弹窗：账号或密码不正确
    val isShowNoMatchDialog: MutableState<Boolean> = mutableStateOf(false),

    //弹窗：账号已冻结提示的dialog
    val isShowFrozenDialog: MutableState<Boolean> = mutableStateOf(false),

    //弹窗：手机号没有注册的dialog
    val isShowNotRegisterDialog: MutableState<Boolean> = mutableStateOf(false),

    //当前提示的message
    var currentErrorMsg: MutableState<String> = mutableStateOf(""),
)
