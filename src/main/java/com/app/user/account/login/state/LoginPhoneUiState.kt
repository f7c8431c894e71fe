/*
 * Holds the phone-login screen's mode flag and text inputs as Compose state holders, each starting
 * false or empty; isPwdLogin separates the SMS-code fields from the password field.
 */
package com.app.user.account.login.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Description: 手机登录界面UI状态class
 */
@Stable
data class LoginPhoneUiState(
    val isPwdLogin: MutableState<Boolean> = mutableStateOf(false),

    //-----------phone-login - Start-----------
    val phoneCode: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue("")),
    val phoneNum: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue("")),
    val smsCode: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue("")),
    //-----------phone-login - End-----------

    //-----------phone-login-pwd - Start-----------
    val password: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue("")),
    //-----------phone-login-pwd - End-----------
) {
    /**
     * These getters hand back the same MutableState objects as isPwdLogin and phoneNum, so a write
     * through either name updates one shared value.
     */
    val isPasswordLogin get() = isPwdLogin
    val phone get() = phoneNum
}
