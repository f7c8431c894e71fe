/*
 * Holds the registration screen's form input and UI flags, each in its own Compose MutableState,
 * so composables that read a field's value recompose when it is written. Defaults are area code
 * "852", empty text fields, tab 0, countdowns off at zero seconds, and every error flag false with
 * an empty message. Phone and email each have their own code field, countdown flag and seconds
 * counter, so they run separately. Each account error flag is paired with a message string read
 * alongside it.
 */
package com.app.user.account.register.viewModel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue

import com.app.net.api.sso.response.CodeListResponse
import com.app.ui.base.BaseUiState

/**
 * Compose observes only writes to each holder's value, so reassigning one of the var holders to a
 * new MutableState does not notify composables still reading the old one.
 */
@Stable
data class RegisterUiState(
    val phoneCode: MutableState<String> = mutableStateOf("852"),     //区号
    val phoneNum: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),
    val emeilNum: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),
    val verifyCode: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),  //短信验证码
    val emailVerifyCode: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),  //邮箱验证码
    val inviteCode: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),
    val currentTab: MutableState<Int> = mutableStateOf(0),
    var isPhoneCountDown: MutableState<Boolean> = mutableStateOf(false),
    var isEmailCountDown: MutableState<Boolean> = mutableStateOf(false),
    var countDownPhoneSeconds: MutableState<Int> = mutableIntStateOf(0),   //验证码倒计时
    var countDownEmailSeconds: MutableState<Int> = mutableIntStateOf(0),   //验证码倒计时
    var isShowLimitDialog: MutableState<Boolean> = mutableStateOf(false),

    var codeList: MutableState<CodeListResponse> = mutableStateOf(CodeListResponse()), //区号列表
    var codeError: MutableState<Boolean> = mutableStateOf(false),

    var accountPwdError: MutableState<Boolean> = mutableStateOf(false),
    var accountPwdErrorMsg: MutableState<String> = mutableStateOf(""),
    var accountPwdMulError: MutableState<Boolean> = mutableStateOf(false),
    var accountPwdMulErrorMsg: MutableState<String> = mutableStateOf(""),
    var accountFreezeError: MutableState<Boolean> = mutableStateOf(false),
    var accountFreezeErrorMsg: MutableState<String> = mutableStateOf(""),
    var accountToLogin: MutableState<Boolean> = mutableStateOf(false),
    var accountToLoginMsg: MutableState<String> = mutableStateOf(""),


    ) : BaseUiState() {

}
