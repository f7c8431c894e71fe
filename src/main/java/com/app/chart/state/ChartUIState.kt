/*
 * Holds the chart screen's state as a Compose-observable data class. Almost every field is a
 * MutableState holder, so code changes it by assigning .value and composables that read it
 * recompose. The getters at the bottom return the same holder objects under other names, so a
 * write through either name is a single write. Because fields hold references to these holders,
 * copy() gives a new instance that shares them rather than fresh state.
 */
package com.app.chart.state

import kline.KLineSelectorItem
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.app.base.bean.TimePeriod
import com.app.base.bean.type.TradingSessionType
import com.app.base.bean.user.TradeAccountListResponse
import com.app.base.interfaces.IKLine
import com.app.chart.model.ChartAdjustMethod
import com.app.chart.model.ChartHeight
import com.app.chart.model.ChiefChartType
import com.app.chart.model.ChiefIndicator
import com.app.ui.base.BaseUiState
import com.github.jalvitra.klinechart.entity.KLineOrderEntity
import java.math.BigDecimal

@Stable
data class ChartUIState(
    val stockState: StockState = StockState(),
    val type: MutableState<String?> = mutableStateOf(null),
    val chiefIndicatorMain: MutableState<ChiefIndicator?> = mutableStateOf(ChiefIndicator.VWAP),
    val chiefIndicatorsSub: MutableState<List<ChiefIndicator>> = mutableStateOf(listOf(ChiefIndicator.VOL)),
    val timePeriod: MutableState<TimePeriod> = mutableStateOf(TimePeriod.DayTime),
    val dialogtimePeriod: MutableState<List<TimePeriod>> = mutableStateOf(emptyList()),
    val showDialogtimePeriod: MutableState<Boolean> = mutableStateOf(false),
    val chartType: MutableState<ChiefChartType> = mutableStateOf(ChiefChartType.Candles),
    val chartAdjustMethod: MutableState<ChartAdjustMethod> = mutableStateOf(ChartAdjustMethod.None),
    val showDialogSet: MutableState<Boolean> = mutableStateOf(false),
    val chartAdjustMethods: MutableState<List<ChartAdjustMethod>> = mutableStateOf(emptyList()),
    val chartHeights: MutableState<List<ChartHeight>> = mutableStateOf(emptyList()),
    val chiefChartTypes: MutableState<List<ChiefChartType>> = mutableStateOf(emptyList()),
    val showDeal: MutableState<Boolean> = mutableStateOf(false),
    val klineData: MutableState<List<IKLine>> = mutableStateOf(emptyList()),
    val lastKline: MutableState<IKLine?> = mutableStateOf(null),
    val loading: MutableState<Boolean> = mutableStateOf(false),
    val showDealBottom: MutableState<Boolean> = mutableStateOf(false),
    val preClose: MutableState<BigDecimal> = mutableStateOf(BigDecimal.ZERO),
    val tradeState: TradeUIState = TradeUIState(),
    val show: MutableState<Boolean> = mutableStateOf(true),
    val tradeStateDialog: TradeUIState = TradeUIState(), // 交易相关的状态
    val tradingSession: MutableState<TradingSessionType> = mutableStateOf(TradingSessionType.IntraDay), // 交易时段类型
    val showTradingSession: MutableState<Boolean> = mutableStateOf(false), // 是否显示交易时段选择
    val kLineSelectorEntity: MutableState<KLineSelectorItem?> = mutableStateOf(null),
    val dayTimeSize: MutableState<Int> = mutableStateOf(330),
    val hasMore: MutableState<Boolean> = mutableStateOf(true),
    val account: MutableState<TradeAccountListResponse?> = mutableStateOf(null),
    val historyListOrder: MutableState<List<KLineOrderEntity>> = mutableStateOf(emptyList()),
    val todayOrderList: MutableState<List<KLineOrderEntity>> = mutableStateOf(emptyList()),
    val showPrice: MutableState<Boolean> = mutableStateOf(true),
    val showSellBuyPoint: MutableState<Boolean> = mutableStateOf(true),
    val isIndex: MutableState<Boolean> = mutableStateOf(false),
    val chartHeight: MutableState<ChartHeight> = mutableStateOf(ChartHeight.Normal),
    val isGreyMkt: MutableState<Boolean> = mutableStateOf(false),
    val selectIndex: MutableState<Int> = mutableIntStateOf(-1)
) : BaseUiState() {
    // The loaders' names for the same state.
    val symbol: StockState get() = stockState
    // isOption and useSymbolCode both return isIndex, so setting any of the three changes all
    // three.
    val isOption: MutableState<Boolean> get() = isIndex
    val useSymbolCode: MutableState<Boolean> get() = isIndex
    val adjustMethod: MutableState<ChartAdjustMethod> get() = chartAdjustMethod
    val klines: MutableState<List<IKLine>> get() = klineData
    // Writing klineCount writes dayTimeSize, which starts at 330.
    val klineCount: MutableState<Int> get() = dayTimeSize
    val sessionType: MutableState<TradingSessionType> get() = tradingSession
    // loadingMore and loading are one flag.
    val loadingMore: MutableState<Boolean> get() = loading
    // todayOrders returns the whole tradeState object, not the todayOrderList field.
    val todayOrders: TradeUIState get() = tradeState
    // historyOrders returns tradeStateDialog, not historyListOrder, so history orders share state
    // with the dialog's trade state.
    val historyOrders: TradeUIState get() = tradeStateDialog
    // autoUpdate reads and writes the same flag as showDealBottom.
    val autoUpdate: MutableState<Boolean> get() = showDealBottom
}
