/*
 * Paged device-list state plus Compose-observable flags for the removal dialog and the device
 * awaiting removal.
 */
package com.app.user.account.setting.vm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.app.net.api.sso.response.DeviceInfo
import com.app.ui.base.PageUiState

data class DeviceSettingUiState(
    val isShowRemoveDialog: MutableState<Boolean> = mutableStateOf(false),
    val removeItem: MutableState<DeviceInfo?> = mutableStateOf(null),
) : PageUiState<DeviceInfo>()
