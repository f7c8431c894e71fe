/*
 * Groups the Compose state for a trade list: paging, the latest records, distribution items and
 * their time, a selected index and a nullable time marker. Most body properties are getters that
 * return a constructor state object, so reading or writing through any alias touches the same
 * instance.
 */
package com.app.chart.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.app.base.interfaces.ITrade
import com.app.net.api.trade.response.TradeDistributedItem
import com.app.ui.base.PageUiState

@Stable
class TradeUIState(
    val index: MutableState<Int> = mutableIntStateOf(0),
    val minTime: MutableState<Long?> = mutableStateOf(null),

    val distributedList: MutableState<List<TradeDistributedItem>> = mutableStateOf(emptyList()),
    val pageUiState: PageUiState<ITrade> =  PageUiState(),

    val lastDistributedTime: MutableState<Long> = mutableLongStateOf(0L),

    val update: MutableState<Boolean> = mutableStateOf(true),// 用于请求最新数据时，监听列表底部显示
    val newRecordList: SnapshotStateList<ITrade> = mutableStateListOf(),  //最新数据

) {
    // The chart's names for the same state.
    val paging: PageUiState<ITrade> get() = pageUiState
    val list: SnapshotStateList<ITrade> get() = newRecordList
    val pending: SnapshotStateList<ITrade> get() = newRecordList
    val updated: MutableState<Boolean> get() = update
    /**
     * lastId, lastTradeId and lastTradeTimestamp all return minTime, which starts as null.
     */
    val lastId: MutableState<Long?> get() = minTime
    val distribution: MutableState<List<TradeDistributedItem>> get() = distributedList
    val updatedAt: MutableState<Long> get() = lastDistributedTime
    val tradeList: PageUiState<ITrade> get() = pageUiState
    val pendingTrades: SnapshotStateList<ITrade> get() = newRecordList
    val lastTradeId: MutableState<Long?> get() = minTime
    /**
     * Unlike the aliases, hasNewTrades is a separate flag created with the instance; it is not
     * tied to update, which starts true while this one starts false.
     */
    val hasNewTrades: MutableState<Boolean> = mutableStateOf(false)
    val newTradeFlag: MutableState<Boolean> get() = hasNewTrades
    val lastTradeTimestamp: MutableState<Long?> get() = minTime
    val page: PageUiState<ITrade> get() = pageUiState
}
