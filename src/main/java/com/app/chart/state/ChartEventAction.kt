/*
 * Gathers the chart screen's events as function-typed fields, so one object can be passed down and
 * callers invoke the matching lambda. Some lambdas take no argument and cover loading, paging,
 * showing, dismissing or updating. Others carry a chosen value: indicators, time period, chart
 * type, adjustment method, trading session, height or the latest k-line.
 */
package com.app.chart.state

import kline.KLineSelectorItem
import androidx.compose.runtime.Stable
import com.app.base.bean.TimePeriod
import com.app.base.bean.type.TradingSessionType
import com.app.base.interfaces.IKLine
import com.app.chart.model.ChartAdjustMethod
import com.app.chart.model.ChartHeight
import com.app.chart.model.ChiefChartType
import com.app.chart.model.ChiefIndicator

/**
 * The data class's equality compares each lambda by reference, so recreating any lambda produces
 * an unequal instance, which Compose treats as a changed parameter.
 */
@Stable
data class ChartEventAction(
    val getChartData: () -> Unit,
    val getChartDataMore: () -> Unit,
    val chooseIndicator: (chooseSecondIndicator: List<ChiefIndicator>, tempMainIndicator: ChiefIndicator?) -> Unit,
    val chooseTimePeriod: (TimePeriod) -> Unit,
    val showTimePeriod: (List<TimePeriod>) -> Unit,
    val dismissTimePeriod: () -> Unit,
    val chooseChartType: (ChiefChartType) -> Unit,
    val chooseEX: (ChartAdjustMethod) -> Unit,
    val showQuoteSettingDialog: (Boolean) -> Unit,
    val showDeal: () -> Unit,
    val showDealBottom: () -> Unit,
    //交易loadMore()
    val tradeLoadMore: () -> Unit,
    //筹码分布
    val getTradeDistributedData: () -> Unit,
    val updateRecord: () -> Unit,
    val showKline: () -> Unit,
    val updateDialogRecord: () -> Unit,
    val tradDialogLoadMore: () -> Unit,
    val chooseTradingSession: (TradingSessionType) -> Unit,
    val showTradingSession: () -> Unit,
    val kLineSelectorEntity: (Int, KLineSelectorItem?) -> Unit,
    val updateLastKline: (IKLine) -> Unit,
    val getHistoryOrder: () -> Unit,
    val showPrice: () -> Unit,
    val showSellBuyPoint: () -> Unit,
    val geTodayOrder: () -> Unit,
    val chooseHeight: (ChartHeight) -> Unit,
)
