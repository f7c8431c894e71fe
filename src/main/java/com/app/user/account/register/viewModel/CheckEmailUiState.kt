/*
 * Holds Compose state for an email check screen: text values for the email and the code, flags for
 * a countdown and a limit dialog, and a seconds counter. Every field is a MutableState, so writers
 * update .value in place.
 */
package com.app.user.account.register.viewModel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import com.app.ui.base.BaseUiState

@Stable
data class CheckEmailUiState(
    val emeilNum: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),
    val emailVerifyCode: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),
    var isEmailCountDown: MutableState<Boolean> = mutableStateOf(false),
    var countDownEmailSeconds: MutableState<Int> = mutableIntStateOf(0),
    var isShowLimitDialog: MutableState<Boolean> = mutableStateOf(false),
) : BaseUiState()
