/*
 * Holds the trade time settings screen state: the list of options from the server, a nullable
 * current TradeTimeResponse and the verify dialog flag. The loadState inherited from BaseUiState
 * is set by TradeTimeSettingVM.
 */
package com.app.user.account.setting.vm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.app.net.api.sso.response.TradeTimeResponse
import com.app.ui.base.BaseUiState

@Stable
data class TradeTimeSettingUiState(
    val data: SnapshotStateList<TradeTimeResponse> = mutableStateListOf(),
    val currentData: MutableState<TradeTimeResponse?> = mutableStateOf(null),
    val isShowVerifyDialog:MutableState<Boolean> = mutableStateOf(false)
) : BaseUiState()
