/*
 * Holds password setup screen state as Compose MutableState fields: a load state starting at
 * Empty, two password text fields starting blank, and a back dialog flag starting false, all kept
 * on top of BaseUiState.
 */
package com.app.user.account.register.viewModel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue

import com.app.ui.LoadState
import com.app.ui.base.BaseUiState

@Stable
data class SettingPwdState(
    val loadingState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),

    val firstPwd: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),
    val secondPwd: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),

    val showBackDialog: MutableState<Boolean> = mutableStateOf(false)
): BaseUiState()
