/*
 * Holds the position list data. originalList is a plain var, so assigning it triggers no
 * recomposition, while the displayed list, header, sort and header list are Compose state.
 */
package com.app.trade.orders.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.app.base.bean.sealed.PositionHeader
import com.app.net.api.trade.response.TradePositionResponse
import com.app.ui.bean.ListSort

@Stable
data class PositionUiState(
    var originalList: List<TradePositionResponse> = emptyList(),
    val positionList: MutableState<List<TradePositionResponse>> = mutableStateOf(emptyList()),
    val positionHeader: MutableState<PositionHeader> = mutableStateOf(PositionHeader.NoneType),
    val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE),
    val positionHeaderList: SnapshotStateList<PositionHeader> = mutableStateListOf()
)
