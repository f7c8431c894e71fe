/*
 * Holds the observable Compose state for a biometric and password verification screen: the typed
 * password, flags for three dialogs, the message those dialogs show, and whether biometric login
 * is active for the current user.
 */
package com.app.ui.ui.vm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue

import com.app.ui.base.BaseUiState

data class BiometricVerifyUiState(
    val password: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue("")),
    val isShowNoMatchDialog: MutableState<Boolean> = mutableStateOf(false),
    val isShowContactDialog: MutableState<Boolean> = mutableStateOf(false),
    val isShowNotFoundBiometricDialog: MutableState<Boolean> = mutableStateOf(false),
    val errorContent: MutableState<String> = mutableStateOf(""),
    val isActiveBiometricAuth: MutableState<Boolean> = mutableStateOf(false),
) : BaseUiState()
