/*
 * Holds a phone-verification screen's editable state as Compose observable values: the dialling
 * code, phone number and SMS code fields, an error flag for the code, and a registration key.
 */
package com.app.user.account.login.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import com.app.ui.base.BaseUiState

@Stable
data class VerifyPhoneUiState(
    val phoneCode: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),
    val phoneNum: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),
    val smsCode: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),

    val showCodeError: MutableState<Boolean> = mutableStateOf(false),
    var registerKey: MutableState<String> = mutableStateOf(""),
) : BaseUiState()
