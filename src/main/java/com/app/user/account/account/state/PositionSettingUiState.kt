/*
 * Holds observable position-setting state on top of BaseUiState: an average-buy-price toggle
 * starting true and an initially empty header list, both changed in place to drive recomposition.
 */
package com.app.user.account.account.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.app.ui.base.BaseUiState

@Stable
data class PositionSettingUiState(
    val isAvgBuyPrice: MutableState<Boolean> = mutableStateOf(true),
    val positionHeader: SnapshotStateList<String> = mutableStateListOf()
) : BaseUiState()
