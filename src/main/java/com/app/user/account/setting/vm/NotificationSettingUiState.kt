/*
 * Holds the notification screen's observable switch states, with load state from BaseUiState.
 */
package com.app.user.account.setting.vm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf

import com.app.ui.base.BaseUiState

@Stable
data class NotificationSettingUiState(

    val isNotificationOpen: MutableState<Boolean> = mutableStateOf(false),
    val isOrdersOpen: MutableState<Boolean> = mutableStateOf(true),

): BaseUiState()
