/*
 * Holds the settings screen's version text and dialog, biometric and update-dot flags as Compose
 * MutableState values, so reading composables recompose when any changes; all start empty or
 * false.
 */
package com.app.user.account.setting.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf

import com.app.ui.base.BaseUiState

/**
 * Copies of this data class share the same MutableState holders, so changes are made through each
 * holder's value rather than with copy.
 */
@Stable
data class SettingMainUiState(
    val versionName: MutableState<String> = mutableStateOf(""),
    var bioEnable: MutableState<Boolean> = mutableStateOf(false),
    val isShowBiometricNoticeDialog: MutableState<Boolean> = mutableStateOf(false),
    var isShowNotFoundBiometricDialog: MutableState<Boolean> = mutableStateOf(false),
    val showUpdateRedRot: MutableState<Boolean> = mutableStateOf(false),
    val showLoginOutDialog: MutableState<Boolean> = mutableStateOf(false)
): BaseUiState()
