/*
 * Holds the phone-check screen's input and countdown state as Compose MutableState fields, so
 * writing .value recomposes whatever reads them. The dial code starts at "852", both text fields
 * start empty, and the countdown starts off at zero seconds.
 */
package com.app.user.account.register.viewModel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import com.app.ui.base.BaseUiState

@Stable
data class CheckPhoneUiState(
    val phoneCode: MutableState<String> = mutableStateOf("852"),
    val phoneNum: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue("")),
    val verifyCode: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue("")),
    var isPhoneCountDown: MutableState<Boolean> = mutableStateOf(false),
    var countDownPhoneSeconds: MutableState<Int> = mutableIntStateOf(0),
    var isShowLimitDialog: MutableState<Boolean> = mutableStateOf(false)
) : BaseUiState()
