/*
 * Holds the Compose state for a trade-detail screen: the stock with its chart and trade
 * sub-states, a paged list of distributed trade rows, and the session, direction and sort filters.
 * Each field is a separate state holder, so readers recompose only when the field they read
 * changes.
 */
package com.app.trade.quotation.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.app.base.bean.type.DirectionData
import com.app.base.bean.type.TradingSessionType
import com.app.chart.state.StockState
import com.app.chart.state.TradeUIState
import com.app.belsarel.entity.Stock
import com.app.net.api.trade.response.TradeDistributedItem
import com.app.trade.bean.RealTimeData
import com.app.ui.base.PageUiState
import java.math.BigDecimal

/**
 * Fields are vals holding state objects, so copy() shares the same holders and updates go through
 * .value. Initially session is IntraDay, direction is AllDirection and sortDown is true.
 */
@Stable
data class DealDetailUiState(
    val stock: MutableState<Stock?> = mutableStateOf(null),
    val stockState: StockState = StockState(),
    val optionName: MutableState<String> = mutableStateOf(""),
    val index: MutableState<Int> = mutableIntStateOf(0),
    val tradeUiState: TradeUIState = TradeUIState(),
    val tradeDistributedUiState: PageUiState<TradeDistributedItem> = PageUiState(),
    val preClose: MutableState<BigDecimal> = mutableStateOf(BigDecimal.ZERO),
    val session: MutableState<TradingSessionType?> = mutableStateOf(TradingSessionType.IntraDay),
    val showTradingSession: MutableState<Boolean> = mutableStateOf(false),
    val showDirection: MutableState<Boolean> = mutableStateOf(false),
    val realTime: MutableState<RealTimeData> = mutableStateOf(RealTimeData()),
    val direction: MutableState<DirectionData> = mutableStateOf(DirectionData.AllDirection),
    val sortDown: MutableState<Boolean> = mutableStateOf(true),
    val isRefresh: MutableState<Boolean> = mutableStateOf(false),
)
