/*
 * Holds the mutable Compose state behind an auction order form; callers write the MutableState
 * fields and AuctionState reads them to build order parameters and the order amount. The create
 * factory wires in price, quantity, market and symbol states owned elsewhere, so the form and its
 * caller observe the same objects.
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

/**
 * Each defaulted field gets its own fresh state per instance; the market starts as HK with a null
 * second argument.
 */
@Stable
data class AuctionStateUiState(
    val priceUiState: PriceUiState,
    val quantityUiState: QuantityUiState,
    val tradeSymbolInfo: MutableState<ITradeSymbolInfo?>,
    val currentMarket : MutableState<MarketBean> = mutableStateOf(MarketBean(Exchange.HK,null)),
    val orderAmount: MutableState<BigDecimal?> = mutableStateOf(null),
    val effectiveDate: MutableState<EffectiveDate> = mutableStateOf(EffectiveDate.Today),
    val tradingSession: MutableState<TradingSession> = mutableStateOf(TradingSession.AllTime),
    val held: MutableState<Boolean> = mutableStateOf(false)
) {
    companion object {

        private val EMPTY = AuctionStateUiState(
            priceUiState = PriceUiState.getEmpty(),
            quantityUiState = QuantityUiState.empty,
            tradeSymbolInfo = mutableStateOf(null)
        )

        private val PREVIEW = AuctionStateUiState(
            priceUiState = PriceUiState.getPreview(),
            quantityUiState = QuantityUiState.preview,
            tradeSymbolInfo = mutableStateOf(null)
        )

        /**
         * Shares the passed-in states rather than wrapping new ones, so updates from either side
         * are seen by both; orderAmount, effectiveDate, tradingSession and held start fresh.
         */
        fun create(
            priceUiState: PriceUiState,
            quantityUiState: QuantityUiState,
            currentMarket : MutableState<MarketBean>,
            tradeSymbolInfo: MutableState<ITradeSymbolInfo?>
        ): AuctionStateUiState {
            return AuctionStateUiState(
                priceUiState = priceUiState,
                quantityUiState = quantityUiState,
                tradeSymbolInfo = tradeSymbolInfo,
                currentMarket = currentMarket
            )
        }
    }

    /**
     * These aliases return the very same MutableState objects, not snapshots of their values.
     */
    val estimate get() = orderAmount
    val symbol get() = tradeSymbolInfo
    val market get() = currentMarket
}
