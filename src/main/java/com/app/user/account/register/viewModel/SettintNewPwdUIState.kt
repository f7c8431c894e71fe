/*
 * Holds both password fields as Compose state, each starting empty. The loading state comes from
 * BaseUiState and is set by the view model.
 */
package com.app.user.account.register.viewModel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import com.app.ui.base.BaseUiState

@Stable
data class SettintNewPwdUIState(
    val firstPwd: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),
    val secondPwd: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),
) : BaseUiState()
