/*
 * Holds password screen state as Compose MutableState fields on top of BaseUiState. Because
 * registerKey is a var, its MutableState holder can be replaced.
 */
package com.app.user.account.login.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import com.app.ui.base.BaseUiState

@Stable
data class VerifyPwdUiState(
    val password: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),
    var registerKey: MutableState<String> = mutableStateOf("")
) : BaseUiState()
