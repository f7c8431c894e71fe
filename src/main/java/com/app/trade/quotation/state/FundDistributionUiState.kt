package com.app.trade.quotation.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.app.chart.state.StockState
import com.app.net.api.quote.FundingDistributionResponse
import com.app.trade.quotation.compose.FlowPoint
import com.app.ui.ui.kit.PieChartData

/**
 * 资金分布状态类
 *
 * 该数据类用于管理资金分布图表的UI状态，包括：
 * - 合约和价格信息
 * - 资金分布数据和饼图数据
 * - 提示框的显示
 * - 总买入金额、总卖出金额及合计
 * - 资金流向数据
 */
@Stable
data class FundDistributionUiState(
    /** 合约状态，默认为空 */
    val stock: StockState = StockState(),
    /** 分时天数 */
    val days: MutableState<Int> = mutableIntStateOf(1),
    /** 资金分布数据 */
    val fundDistribution: MutableState<FundingDistributionResponse> = mutableStateOf(FundingDistributionResponse()),
    /** 饼图数据 */
    val pieChartData: SnapshotStateList<PieChartData> = mutableStateListOf(),
    /** 动态数据 */
    val prices: SnapshotStateMap<String, String> = mutableStateMapOf(),
    /** 日期 价格 */
    val pre: SnapshotStateMap<String, Float> = mutableStateMapOf(),
    /** 显示手还是张 */
    val unit: MutableState<String> = mutableStateOf(""),
    /** 是否显示提示框 */
    val showTips: MutableState<Boolean> = mutableStateOf(false),
    /** 各个时间段的买 */
    val totalBuy: MutableState<String> = mutableStateOf(""),
    /** 各个时间段的卖 */
    val totalSell: MutableState<String> = mutableStateOf(""),
    /** 各个时间段的买卖合计 */
    val total: MutableState<String> = mutableStateOf(""),
    /** 资金流向数据 */
    val flowPoints: SnapshotStateList<FlowPoint> = mutableStateListOf(),
) {
    val periodState get() = days
    val responseState get() = fundDistribution
    val pieDataList get() = pieChartData
    val percentMap get() = prices
    val floatMap get() = pre
    val unitState get() = unit
    val bullState get() = totalBuy
    val bearState get() = totalSell
    val netState get() = total
    val funding get() = days
    val data get() = fundDistribution
    val dataList get() = pieChartData
    val bullList get() = prices
    val inflow get() = totalBuy
    val outflow get() = totalSell
    val netInflow get() = total
    val distribution get() = pre
    val depositData get() = flowPoints
}
