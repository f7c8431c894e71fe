/*
 * Screen state holding email notification settings as a Compose-observable list, alongside the
 * base load status.
 */
package com.app.user.account.setting.vm

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.app.net.api.sso.response.EmailConfigResponse
import com.app.ui.base.BaseUiState

data class EmailSettingUiState(val emailConfig: SnapshotStateList<EmailConfigResponse> = mutableStateListOf()) : BaseUiState()
