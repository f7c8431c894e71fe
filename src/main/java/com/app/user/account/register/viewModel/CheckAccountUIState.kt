/*
 * Holds the phone, code and account inputs plus countdown and dialog flags as Compose
 * MutableState, so writing any field's value recomposes the composables that read it.
 */
package com.app.user.account.register.viewModel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import com.app.ui.base.BaseUiState

/**
 * Fields are holders, so update them through .value; copy() shares the same holder objects rather
 * than creating new state.
 */
@Stable
data class CheckAccountUIState(
    val phoneCode: MutableState<String> = mutableStateOf("852"), //电话区号
    val phoneNum: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),//电话号码
    val verifyCode:MutableState<TextFieldValue> =  mutableStateOf(TextFieldValue()),//验证码
    var isPhoneCountDown: MutableState<Boolean> = mutableStateOf(false), //电话获取验证码倒计时
    var countDownPhoneSeconds: MutableState<Int> = mutableIntStateOf(0), //电话获取验证码倒计时秒数
    var isShowLimitDialog: MutableState<Boolean> = mutableStateOf(false),//刷新验证码次数超限对话框
    var accountNum: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),//账号
    var isPhoneVerify :MutableState<Boolean> = mutableStateOf(false),//是二次验证手机号
    ): BaseUiState()
