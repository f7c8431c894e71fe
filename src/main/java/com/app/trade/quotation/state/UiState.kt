package com.app.trade.quotation.state

import android.icu.util.TimeZone

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.app.base.bean.type.TradingSessionType
import com.app.chart.state.StockState
import com.app.chart.state.TradeUIState
import com.app.net.api.trade.response.TradeDistributedItem

import java.math.BigDecimal

/**
 * 逐笔/成交明细页面的UI状态
 *
 * 该数据类包括：
 * - 全局状态
 * - 时区和前收价格
 * - 合约信息
 * - 交易时段及其显示
 * - 统计数据
 */
@Stable
data class UiState(
    /** 全局状态 */
    val tradeUiState: TradeUIState = TradeUIState(),
    /** 分时时区 */
    val timeZone: MutableState<TimeZone> = mutableStateOf(TimeZone.getDefault()),
    /** 前收 */
    val preClose: MutableState<BigDecimal> = mutableStateOf(BigDecimal.ZERO),
    /** 合约状态 */
    val stockState: StockState = StockState(),
    /** 时段 */
    val session: MutableState<TradingSessionType?> = mutableStateOf(TradingSessionType.IntraDay),
    /** 是否显示交易时段选择 */
    val showTradingSession: MutableState<Boolean> = mutableStateOf(false),
    /** 统计数据 */
    val listStatistics : SnapshotStateList<TradeDistributedItem> = mutableStateListOf(),
)
