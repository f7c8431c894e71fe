/*
 * Groups the SMS-code screen's state as Compose state holders, each starting false, zero or empty;
 * countDownSeconds uses an int-specialised state that avoids boxing.
 */
package com.app.user.account.login.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

@Stable
data class SmsCodeUiState(
    var isShowLimitDialog: MutableState<Boolean> = mutableStateOf(false),
    var isCountDown: MutableState<Boolean> = mutableStateOf(false),
    var countDownSeconds: MutableState<Int> = mutableIntStateOf(0),
    val isSmsCodeEnable: MutableState<Boolean> = mutableStateOf(false),
    var bizId: MutableState<String> = mutableStateOf(""),
)
