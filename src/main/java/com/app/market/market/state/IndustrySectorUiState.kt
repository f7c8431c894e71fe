package com.app.market.market.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.app.base.bean.type.Exchange
import com.app.net.api.quote.SectorItem
import com.app.ui.base.PageUiState

// 行业板块 UI 状态
@Stable
data class IndustrySectorUiState(
    val init: MutableState<Boolean> = mutableStateOf(true), // 是否初始化
    val currentExchange: MutableState<Exchange> = mutableStateOf(Exchange.HK), // 市场类型
    val industrySectorList: SnapshotStateList<SectorItem> = mutableStateListOf(), // 行业板块列表
    val index: MutableState<Int> = mutableIntStateOf(0), // 当前行业板块索引
    val exchangeIndex: MutableState<Int> = mutableIntStateOf(0), // 当前行业板块市场索引
    val pageUiState: PageUiState<SectorItem> = PageUiState(),
    val isRefresh: MutableState<Boolean> = mutableStateOf(false), // 是否刷新
)
