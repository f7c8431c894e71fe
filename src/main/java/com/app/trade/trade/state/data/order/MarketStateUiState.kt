/*
 * Holds the Compose state for a market order: price and quantity sub-states, plus observable
 * holders for symbol, market, amount, validity, session, holding flag and calculator visibility.
 * Defaults start on the HK exchange with today's validity and the intraday session. create reuses
 * the caller's market and symbol holders, so writes from either side are seen by both.
 */
package com.app.trade.trade.state.data.order

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.TradingSession
import com.app.base.interfaces.ITradeSymbolInfo
import com.app.trade.bean.EffectiveDate
import com.app.trade.bean.MarketBean
import com.app.trade.trade.state.data.PriceUiState
import com.app.trade.trade.state.data.QuantityUiState
import java.math.BigDecimal

@Stable
data class MarketStateUiState(
    val priceUiState: PriceUiState,
    val quantityUiState: QuantityUiState,
    val tradeSymbolInfo: MutableState<ITradeSymbolInfo?>,
    //市场
    val currentMarket: MutableState<MarketBean> = mutableStateOf(MarketBean(Exchange.HK, null)),
    //金额
    val orderAmount: MutableState<BigDecimal?> = mutableStateOf(null),
    //有效期
    val effectiveDate: MutableState<EffectiveDate?> = mutableStateOf(EffectiveDate.Today),
    //交易时段
    val tradingSession: MutableState<TradingSession> = mutableStateOf(TradingSession.IntraDay),
    //是否持仓
    val held: MutableState<Boolean> = mutableStateOf(false),
    val showCalculator: MutableState<Boolean> = mutableStateOf(false)
) {
    companion object {
        /**
         * EMPTY and PREVIEW are each built once and shared, so a write to any of their holders
         * reaches every place that uses the same instance.
         */
        val EMPTY = MarketStateUiState(PriceUiState.getEmpty(), QuantityUiState.empty, mutableStateOf(null))
        val PREVIEW = MarketStateUiState(PriceUiState.getPreview(), QuantityUiState.preview, mutableStateOf(null))
        /**
         * currentMarket is passed as the fourth positional argument, and every later field keeps
         * its default.
         */
        fun create(
            priceUiState: PriceUiState,
            quantityUiState: QuantityUiState,
            currentMarket: MutableState<MarketBean>,
            tradeSymbolInfo: MutableState<ITradeSymbolInfo?>
        ) = MarketStateUiState(priceUiState, quantityUiState, tradeSymbolInfo, currentMarket)
    }

    /**
     * These getters return the same holder objects, so writing through them changes this state
     * directly.
     */
    val inputState get() = quantityUiState
    val amountEstimate get() = orderAmount
    val symbolInfo get() = tradeSymbolInfo
    val marketBean get() = currentMarket
    val isHeld get() = held
}
