/*
 * Holds the observable Compose state behind a limit-order form: price and quantity sub-states,
 * symbol, market, computed amount, effective date, held flag and trading-session choice. Every
 * field is a MutableState, so callbacks change values in place while the data class instance stays
 * the same. EMPTY and PREVIEW give ready-made defaults, and create wires in market and symbol
 * states owned elsewhere.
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
data class LimitStateUiState(
    val priceUiState: PriceUiState,
    val quantityUiState: QuantityUiState,
    val tradeSymbolInfo: MutableState<ITradeSymbolInfo?>,
    val currentMarket: MutableState<MarketBean> = mutableStateOf(MarketBean(Exchange.HK, null)),
    val orderAmount: MutableState<BigDecimal?> = mutableStateOf(null),
    val effectiveDate: MutableState<EffectiveDate> = mutableStateOf(EffectiveDate.Today),
    val held: MutableState<Boolean> = mutableStateOf(false),
    val chooseTradingSession: MutableState<Boolean> = mutableStateOf(false),
    val tradingSession: MutableState<TradingSession> = mutableStateOf(TradingSession.AllTime)
) {
    companion object {
        /**
         * A single shared instance, so any write to its MutableState fields is seen by every user
         * of EMPTY.
         */
        val EMPTY = LimitStateUiState(
            priceUiState = PriceUiState.getEmpty(),
            quantityUiState = QuantityUiState.empty,
            tradeSymbolInfo = mutableStateOf(null)
        )

        /**
         * Passes the caller's market and symbol states through unchanged, so changes made there
         * show in this form; the amount, date, held and session states start fresh.
         */
        fun create(
            priceUiState: PriceUiState,
            quantityUiState: QuantityUiState,
            currentMarket: MutableState<MarketBean>,
            tradeSymbolInfo: MutableState<ITradeSymbolInfo?>
        ): LimitStateUiState {
            return LimitStateUiState(
                priceUiState = priceUiState,
                quantityUiState = quantityUiState,
                tradeSymbolInfo = tradeSymbolInfo,
                currentMarket = currentMarket
            )
        }

        val PREVIEW = LimitStateUiState(
            priceUiState = PriceUiState.getPreview(),
            quantityUiState = QuantityUiState.preview,
            tradeSymbolInfo = mutableStateOf(null)
        )
    }

    val amountState get() = orderAmount
    val symbolInfoState get() = tradeSymbolInfo
    val marketState get() = currentMarket
    /**
     * Returns the Boolean chooseTradingSession flag; the chosen TradingSession itself is exposed
     * by selectedSessionState.
     */
    val tradingSessionState get() = chooseTradingSession
    val selectedSessionState get() = tradingSession
    val heldState get() = held
}
